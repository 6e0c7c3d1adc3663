/*
 * Base adapter that stores plain objects and an optional listener. Subclasses can report row
 * actions to that listener.
 */
package jp.co.allenix.EcoDoraKenKen.view.listAdapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * リストのアイテムを表示するアダプターの基底クラス
 */
public class ItemListBaseAdapter extends ArrayAdapter<Object> {

	private static final String TAG = ItemListBaseAdapter.class.getSimpleName();
	private final ItemListBaseAdapter self = this;

	private ItemListListener mItemListListener;

	public ItemListBaseAdapter(Context context, List<Object> items) {
		super(context, 0, items);
	}

	public void setItemListListener(ItemListListener listener) {
		mItemListListener = listener;
	}

	public ItemListListener getItemListListener() {
		return mItemListListener;
	}

	public interface ItemListListener {
		/**
		 * Reports the row position, an action flag and the row's holder; subclasses extend the
		 * empty ViewHolder with their own views.
		 */
		public void onListItemAction(int position, int actionFlag, ViewHolder holder);
	}

	public static class ViewHolder {}
}
