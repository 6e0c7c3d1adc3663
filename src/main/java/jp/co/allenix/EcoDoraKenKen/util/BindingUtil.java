/*
 * Fills a model object's widget fields from a View by reflection, then attaches a click listener
 * to its button fields. setBind builds a prefix from the model's simple class name and turns each
 * declared field name into a snake_case id name. It looks that name up in R.id and stores
 * view.findViewById(id) into the field, private fields included. setListenerBind reads those same
 * fields back, so it only finds widgets after setBind has filled them; the three-argument setBind
 * calls the two in that order.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import java.lang.reflect.Field;

import jp.co.allenix.EcoDoraKenKen.R;

/**
 * データバインディングの為のユーティリティクラス
 *
 * モデル内部で、setBindの対象となるウィジェットはViewの子要素でなければならない。
 */
public class BindingUtil {
    private static final String TAG = "BindingUtil";
    private static boolean showDebugLog = false;
    
    /**
     * Removed from the class name before REPLACE_STRING_MODEL, so TitleViewModel loses the whole
     * suffix and becomes Title rather than TitleView.
     */
    private static final String REPLACE_STRING_VIEW_MODEL = "ViewModel";
    private static final String REPLACE_STRING_MODEL = "Model";
    
    /**
     * ViewとModelを紐付ける
     * 
     * 引数のViewに含まれるウィジェットとModelのフィールドとを関連付ける。
     * 関連付けが成立すれば、フィールドにインスタンスがセットされる。
     * 
     * このメソッドはセットするウィジェットしか指定しない。
     * 
     * @param view
     *            紐付けを行うベースとするView
     * @param model
     *            紐付けを行うベースとするModel
     */
    public static void setBind(View view, Object model) {
        // With nothing to bind, the call returns quietly instead of throwing.
        if (view == null || model == null) {
            return;
        }

        String className = getClassName(model);
        if (showDebugLog) Log.d(TAG, "className:[" + className + "]");

        // クラスに宣言された全フィールドを取得
        Field[] fields = model.getClass().getDeclaredFields();

        // getDeclaredFields gives only fields declared on the model's own class, static ones
        // included, not inherited ones; a field whose derived name is not in R.id is logged and
        // keeps its value.
        for (Field field : fields) {
            createBind(view, model, className, field);
        }
    }
    
    /**
     * ViewとModelを紐付ける
     * 
     * 引数のViewに含まれるウィジェットとModelのフィールドとを関連付ける。
     * 関連付けが成立すれば、フィールドにウィジェットのインスタンスがセットされる。
     * 
     * このメソッドはlistenerの対象となるボタンも連想する。
     * 
     * @param view
     *            紐付けを行うベースとするView
     * @param model
     *            紐付けを行うベースとするModel
     * @param listener
     *            ボタンのクリックリスナー
     */
    public static void setBind(View view, Object model, View.OnClickListener listener) {
        // Listeners can only be attached once setBind has stored the widget instances into the
        // fields.
        setBind(view, model);
        setListenerBind(model, listener);
    }
    
    /**
     * ViewとModelをバインドする
     * 
     * @param view 紐付けするWidgetを含むView
     * @param model 紐付け実行の親となるModel
     * @param className modelのクラス名
     * @param field Widget
     */
    private static void createBind(View view, Object model, String className, Field field) {
        String fieldName = field.getName();
        if (showDebugLog) Log.d(TAG, "fieldName:[" + fieldName + "]");
        
        //layoutのidを示す場合はアンダースコアが必要
        String searchString = getSearchString(className, fieldName);
        if (showDebugLog) Log.d(TAG, "searchString:[" + searchString + "]");
        
        // This is -1 when R.id has no field of that name; such a field keeps its value.
        int id = getId(searchString);

        // If the id exists in R.id but not inside this view, findViewById returns null and the
        // field is set to null.
        if (id != -1) {
            setFieldValue(view, model, field, id);
        }
    }
    
    /**
     * リストデータのバインド(処理なし)
     * <br>
     * @param view 紐付けするWidgetを含むView
     * @param model 紐付け実行の親となるModel
     * @param className modelのクラス名
     * @param field Widget
     */
    public static void createListBind(View view, Object model, String className, Field field) {
    }
    
    /**
     * クラス名取得
     * 
     * @param model
     * @return
     */
    private static String getClassName(Object model) {
        // String.replace removes every occurrence, not only a trailing one.
        return model.getClass().getSimpleName().replace(REPLACE_STRING_VIEW_MODEL, "")
                .replace(REPLACE_STRING_MODEL, "");
    }

    /**
     * 検索文字列取得
     * 
     * @param className
     * @param fieldName
     * @return
     */
    private static String getSearchString(String className, String fieldName) {
        // The leading underscore joins the class prefix to the field part, and each uppercase
        // letter adds an underscore before its lowercase form: class Title with field startButton
        // gives title_start_button.
        String searchString = "_";
        for (char ch : fieldName.toCharArray()) {
            //大文字の部分はスネークケースになるようアンダースコアを追加
            if (Character.isUpperCase(ch)) {
                searchString += "_";
            }
            searchString += Character.toLowerCase(ch);
        }
        searchString = className.toLowerCase() + searchString;
        return searchString;
    }

    /**
     * ID取得
     * 
     * @param name
     * @return
     */
    private static int getId(String name) {
        int id = -1;
        try {
            // R.id holds one static int per layout id, so the name is read as a field of that
            // class; getInt ignores its object argument for a static field, and any failure leaves
            // id at -1.
            Field idField = R.id.class.getDeclaredField(name);
            idField.setAccessible(true);
            id = idField.getInt(R.id.class);
            if (showDebugLog) Log.d(TAG, "id:[" + id + "]");
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "フィールドが見つかりません:[" + name + "]", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "フィールドが見つかりません:[" + name + "]", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "フィールドが見つかりません:[" + name + "]", e);
        }
        return id;
    }

    /**
     * Returns true once the field is written; a widget whose type the field cannot hold raises
     * IllegalArgumentException, which is logged and leaves the field unchanged.
     */
    private static boolean setFieldValue(View view, Object model, Field field, int id) {
        // privateも書き換え可能にする
        boolean result = false;
        field.setAccessible(true);
        try {
            // フィールドにウィジェットのインスタンスをセットする
            field.set(model, view.findViewById(id));
            result = true;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "フィールドが見つかりません", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "フィールドが見つかりません", e);
        }
        return result;
    }

    /**
     * ModelとListenerをバインドする
     * 
     * @param model
     * @param listener
     */
    public static void setListenerBind(Object model, View.OnClickListener listener) {
        // Either check logs and returns, leaving every button without the listener.
        if (listener == null) {
            Log.e(TAG, "listener is null");
            return;
        }
        if (model == null) {
            Log.e(TAG, "model is null");
            return;
        }
        
        // Buttonにリスナ付与
        Field[] fields = model.getClass().getDeclaredFields();

        for (Field widgetField : fields) {
            if (showDebugLog) Log.d(TAG, "Field:[" + widgetField.getName() + "]");
            // The field's declared type must equal one of these three classes exactly; a field
            // declared as View or as another Button subclass is skipped even if it holds a button.
            if (Button.class.equals(widgetField.getType()) || ToggleButton.class.equals(widgetField.getType())
                    || ImageButton.class.equals(widgetField.getType())) {
                if (showDebugLog) Log.d(TAG, "Field is Button");
                // privateも書き換え可能にする
                widgetField.setAccessible(true);

                try {
                    if (Button.class.equals(widgetField.getType())) {
                        Button button = (Button) widgetField.get(model);
                        // A field that setBind did not fill is still null and is skipped.
                        if (button != null) {
                            button.setOnClickListener(listener);
                        }
                    } else if (ImageButton.class.equals(widgetField.getType())) {
                        ImageButton button = (ImageButton) widgetField.get(model);
                        if (button != null) {
                            button.setOnClickListener(listener);
                        }
                    } else if (ToggleButton.class.equals(widgetField.getType())) {
                        ToggleButton button = (ToggleButton) widgetField.get(model);
                        if (button != null) {
                            button.setOnClickListener(listener);
                        }
                    }
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "widgetField IllegalAccessException", e);
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "widgetField IllegalArgumentException", e);
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    Log.e(TAG, "widgetField NullPointerException", e);
                }
            }
        }
    }
}
