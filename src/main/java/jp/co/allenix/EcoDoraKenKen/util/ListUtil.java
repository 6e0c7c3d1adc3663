/*
 * Builds row data for list views as lists of maps, one map per row, using the same keys that the
 * public KEY_FROM arrays expose. Each KEY_FROM array is parallel to the KEY_TO array with the same
 * suffix, pairing a map key with a view id in the matching row layout at the same index. Plain
 * rows use KEY_TEXT, and image-with-text rows use KEY_IMAGE and KEY_TEXT.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.allenix.EcoDoraKenKen.R;

public class ListUtil {

    /** タグ */
    private static final String TAG = "ListUtil";

    /** キー：TEXT */
    private static final String KEY_TEXT = "TEXT";

    /** キー：IMAGE */
    private static final String KEY_IMAGE = "IMAGE";

    /** リスト用レイアウトリソースID */
    public static final int LAYOUT_RES_ID = R.layout.list_row;

    /** リスト用レイアウトリソースID(イメージ) */
    public static final int LAYOUT_RES_ID_IMAGE = R.layout.list_row_image;

    /** リスト用レイアウトリソースID(イメージ+テキスト) */
    public static final int LAYOUT_RES_ID_IMAGE_AND_TEXT = R.layout.list_row_image_and_text;

    /** キー */
    public static final String KEY_FROM[] = new String[] {KEY_TEXT};

    /** キー(イメージ) */
    public static final String KEY_FROM_IMAGE[] = new String[] {KEY_IMAGE};

    /** キー(イメージ+テキスト) */
    public static final String KEY_FROM_IMAGE_AND_TEXT[] = new String[] {KEY_IMAGE, KEY_TEXT};

    /** キー */
    public static final int KEY_TO[] = new int[] {R.id.listrow_text};

    /** キー(イメージ) */
    public static final int KEY_TO_IMAGE[] = new int[] {R.id.listrow_image};

    /** キー(イメージ+テキスト) */
    public static final int KEY_TO_IMAGE_AND_TEXT[] = new int[] {R.id.listrow_item_image, R.id.listrow_item_text};

    /**
     * ListViewへの表示リスト作成
     * 
     * @param content
     * @return
     */
    public static List<Map<String, Object>> createList(Object[] content) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // A null array yields an empty list rather than null; each element, whatever its type, is
        // stored as is under KEY_TEXT.
        if(content != null) {

            for (Object obj : content) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(ListUtil.KEY_TEXT, obj);
                list.add(map);
            }
        }
        return list;
    }

    /**
     * ListViewへの表示リスト作成
     * 
     * @param images
     * @param content
     * @return
     */
    public static List<Map<String, Object>> createList(TypedArray images, String content[]) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // The row count follows content.length, so content must not be null; images is read at the
        // same indices, and getResourceId gives 0 for an entry that holds no resource.
        for (int i = 0; i < content.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(ListUtil.KEY_IMAGE, images.getResourceId(i, 0));
            map.put(ListUtil.KEY_TEXT, content[i]);
            list.add(map);
        }
        return list;
    }

}
