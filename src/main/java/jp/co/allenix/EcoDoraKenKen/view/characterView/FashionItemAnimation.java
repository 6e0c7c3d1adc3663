/*
 * Swaps the character's shown fashion item with two animations on views held by
 * CharacterViewModel. An item code is turned into a drawable name through FashionItemListXml. The
 * new image drops in from above while the old item plays a drop animation. When that drop ends,
 * the old-item view takes the new image. An optional listener hears when the swap starts and when
 * the old item's animation ends; it must be set before changeFashionItem is called to receive
 * those calls.
 */
package jp.co.allenix.EcoDoraKenKen.view.characterView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.AnimatorListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.viewModel.CharacterViewModel;
import jp.co.allenix.EcoDoraKenKen.xmlParser.FashionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItemImageFile;

public class FashionItemAnimation {
    @SuppressWarnings("unused")
    private static final String TAG = FashionItemAnimation.class.getSimpleName();
    private final FashionItemAnimation self = this;

    private Context mContext;
    private CharacterViewModel mVModel;
    private FashionItemListXml mItemListXml;
    /**
     * Null until setFashionItemAnimationListener is called; every use checks for null.
     */
    private FashionItemAnimationListener mAnimationListener;

    public FashionItemAnimation(Context context, CharacterViewModel vModel) {
        mContext = context;
        mVModel = vModel;
        mItemListXml = new FashionItemListXml(context);
    }

    public interface FashionItemAnimationListener {
        public void onAnimationStart();
        public void onAnimationEnd();
    }

    public void changeFashionItem(int toFashionItemCode) {

        if (mAnimationListener != null) {
            mAnimationListener.onAnimationStart();
        }

        // Code 0 means no fashion item
        String imageFileName = "";
        // For code 0 no lookup happens, so imageFileName stays empty and falls back below, and no
        // falling animation runs.
        if (toFashionItemCode != 0) {
            FashionItem item = mItemListXml.getFashionItem(toFashionItemCode);
            FashionItemImageFile imageFile = item.getImageFile();
            imageFileName = imageFile.getItem();
        }
        // A looked-up item whose image name is empty also gets the fallback name, the same as code
        // 0.
        if ("".equals(imageFileName)) {
            imageFileName = "item_fsn_000";
        }
        final int fashionItemResId = getDrawableResId(imageFileName);

        // newItem shows the new image before its fall starts, so it never appears with a stale
        // picture.
        mVModel.newItem.setImageResource(fashionItemResId);

        // 落ちてくるアイテムのアニメーション
        if (0 != toFashionItemCode) {
            // Animates y from the negative of its resting y back to that resting y, e.g. y=200
            // goes from -200 to 200 over one second, starting as far above the top as it rests
            // below it.
            ObjectAnimator newItemAnim = ObjectAnimator.ofFloat(mVModel.newItem,
                    "y", -mVModel.newItem.getY(), mVModel.newItem.getY());

            newItemAnim.setDuration(1000);
            newItemAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mVModel.newItem.setVisibility(View.VISIBLE);
                }

                // The impact fade starts only after the fall lands and runs for half a second.
                @Override
                public void onAnimationEnd(Animator animation) {
                    AlphaAnimation impactEffectAnim = new AlphaAnimation(1F, 0F);
                    impactEffectAnim.setDuration(500);
                    mVModel.impactEffect.startAnimation(impactEffectAnim);
                }
            });
            newItemAnim.start();
        }

        // 取れるアイテムのアニメーション
        Animation oldItemAnim = AnimationUtils.loadAnimation(mContext, R.anim.ecov0001_fashion_item_drop);
        // Completion is reported only from the old item's animation, so the listener's end may
        // come before or after the new item's fall and fade, depending on the drop resource's
        // length.
        oldItemAnim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The old view keeps its previous image until its drop ends, so the outgoing item
                // stays visible while it falls.
                mVModel.oldItem.setImageResource(fashionItemResId);
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationEnd();
                }
            }
        });
        mVModel.oldItem.startAnimation(oldItemAnim);

    }

    public void setFashionItemAnimationListener(FashionItemAnimationListener listener) {
        mAnimationListener = listener;
    }

    /**
     * Looks up the drawable by name at runtime in this app's package; getIdentifier returns 0 when
     * no drawable has that name.
     */
    private int getDrawableResId(String resName) {
        return mContext.getResources().getIdentifier(resName, "drawable",
                mContext.getPackageName());
    }
}
