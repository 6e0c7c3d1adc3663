/*
 * Shows one drive's result (date, route, eco score with a rank icon, a character, distance, start
 * and stop counts, and points) in a layout bound to a DrivingResultModel. A stored history record
 * is converted into a DrivingResultData and passed to the same setData path as a fresh result, so
 * both screens share one rendering routine. setViewType swaps the score and point backgrounds and
 * the score colour between the result and history styles, and the constructor applies the result
 * style. startStampAnim plays a stamp animation on the rank icon, and recycleImages drops
 * backgrounds and images.
 */
package jp.co.allenix.EcoDoraKenKen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.DrivingResultData;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.model.DrivingResultModel;
import jp.co.allenix.EcoDoraKenKen.util.LocationUtil;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseLinearLayout;

/**
 * ドライビング結果表示画面のViewエリア
 */
public class DrivingResultView extends BaseLinearLayout {
    private static final String TAG = "DrivingResultView";

    /** エコ運転スコアが良い場合のランク */
    public static final int ECO_DRAIVING_RANK_GOOD = 1;

    /** 要改善の場合のランク */
    public static final int ECO_DRAIVING_RANK_NO_GOOD = 0;

    /** エコ運転スコアが非常に良い場合のランク */
    public static final int ECO_DRAIVING_RANK_VERY_GOOD = 2;

    /** 結果表示画面の場合 */
    public static final int VIEW_TYPE_RESULT = 0;

    /** 履歴表示画面の場合 */
    public static final int VIEW_TYPE_HISTORY = 1;

    /**
     * Its view fields are empty until setAndBindRootView fills them in the constructor, and every
     * method here uses them.
     */
    private DrivingResultModel mModel = new DrivingResultModel();
    /** 判定結果をスタンプするアニメーション */
    private Animation mStampAnim;

    /**
     * コンストラクタ
     * @param context
     * @param attrs
     */
    public DrivingResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Binding must come before setViewType, which sets backgrounds on the bound scoreText and
        // pointText.
        setAndBindRootView(R.layout.view_drivingresult, mModel);
        setViewType(VIEW_TYPE_RESULT);
        // Loaded once here and reused by every startStampAnim call.
        mStampAnim = AnimationUtils.loadAnimation(context, R.anim.ecov0004_stamp);
    }

    /**
     * 判定結果アイコンのスタンプアニメーションを開始
     */
    public void startStampAnim() {
        mModel.rankImage.startAnimation(mStampAnim);
    }

    /**
     * 表示タイプをセット
     * @param viewType　表示タイプ
     */
    public void setViewType(int viewType) {
        // Any value other than the two view-type constants leaves the current styling unchanged.
        switch (viewType) {
            case VIEW_TYPE_RESULT:
                mModel.scoreText.setBackgroundResource(R.drawable.view_ecov0004_bgmat_004);
                mModel.scoreText.setTextColor(Color.parseColor("#00b400"));
                mModel.pointText.setBackgroundResource(R.drawable.view_ecov0004_bgmat_003);
                break;
            case VIEW_TYPE_HISTORY:
                mModel.scoreText.setBackgroundResource(R.drawable.view_ecop0013_bgmat_000);
                mModel.scoreText.setTextColor(Color.parseColor("#1f1f1f"));
                mModel.pointText.setBackgroundResource(R.drawable.view_ecop0013_bgmat_001);
                break;
            default:
                break;
        }
    }

    /**
     * 履歴からのデータセット
     * @param dh TblDriveHistoryデータ
     */
    public void setData(TblDriveHistory dh) {
        DrivingResultData drd = new DrivingResultData();
        drd.setHistoryNo(dh.getRecordNumber());
        // Keeps only the first ten characters of the end date string, and throws if the string is
        // shorter than ten characters.
        drd.setDrivingDate(dh.getRecordEndDate().substring(0, 10));
        drd.setFrom(LocationUtil.getAreaName(getContext(), dh.getRunningStartArea()));
        drd.setTo(LocationUtil.getAreaName(getContext(), dh.getRunningEndArea()));
        drd.setScore(dh.getEcoDrivingDegree());
        int rank;
        // Rank thresholds: 80 and above is VERY_GOOD, 50 to 79 is GOOD, and below 50 is NO_GOOD;
        // for example, 80 gives VERY_GOOD, 79 gives GOOD and 49 gives NO_GOOD.
        if (dh.getEcoDrivingDegree() >= 80) {
            rank = ECO_DRAIVING_RANK_VERY_GOOD;
        }
        else if (dh.getEcoDrivingDegree() >= 50) {
            rank = ECO_DRAIVING_RANK_GOOD;
        }
        else {
            rank = ECO_DRAIVING_RANK_NO_GOOD;
        }
        drd.setRank(rank);
        drd.setBodyColor(dh.getCharBodyColor());
        drd.setItemCode(dh.getCharUsedItemCode());
        drd.setCharacterCode(dh.getCharCode());
        drd.setMileage(dh.getRunningDistance());
        drd.setSoftAxelCount(dh.getSoftlyStart());
        // The accel count is all starts, soft plus sudden; for example, 3 soft and 2 sudden starts
        // display as 3 and 5. Stops are combined the same way.
        drd.setAxcelCount(dh.getSoftlyStart() + dh.getSuddenStart());
        drd.setSoftStopCount(dh.getSoftlyStop());
        drd.setStopCount(dh.getSoftlyStop() + dh.getSuddenStop());
        drd.setPoint(dh.getGetPoint());
        // Hands off to the DrivingResultData overload, so history entries render exactly like
        // fresh results.
        setData(drd);
    }

    /**
     * データセット
     * @param data　ドライビング結果データ
     */
    public void setData(DrivingResultData data) {
        mModel.historyNoText.setText(String.valueOf(data.getHistoryNo()));
        mModel.drivingDateText.setText(data.getDrivingDate());
        mModel.fromText.setText(data.getFrom());
        mModel.toText.setText(data.getTo());
        // The concatenation runs first, so String.valueOf receives a finished string such as
        // "72％".
        mModel.scoreText.setText(String.valueOf(data.getScore() + "％"));
        int resId;
        // An unknown rank falls back to the same icon as NO_GOOD.
        switch (data.getRank()) {
            case DrivingResultView.ECO_DRAIVING_RANK_VERY_GOOD:
                resId = R.drawable.view_ecov0004_icn_003;
                break;
            case DrivingResultView.ECO_DRAIVING_RANK_GOOD:
                resId = R.drawable.view_ecov0004_icn_004;
                break;
            case DrivingResultView.ECO_DRAIVING_RANK_NO_GOOD:
                resId = R.drawable.view_ecov0004_icn_005;
                break;
            default:
                resId = R.drawable.view_ecov0004_icn_005;
                break;
        }
        mModel.rankImage.setImageResource(resId);
        int characterCode = data.getCharacterCode();
        int bodyColorCode = data.getBodyColor();
        int itemCode = data.getItemCode();
        // The character is drawn from the codes stored with this result rather than from the
        // user's current settings.
        mModel.characterView.initCharacter(characterCode, bodyColorCode, itemCode);
        mModel.mileageText.setText(String.valueOf(data.getMileage()));
        mModel.softAxelCountText.setText(String.valueOf(data.getSoftAxelCount()));
        mModel.axelCountText.setText(String.valueOf(data.getAxcelCount()));
        mModel.softStopCountText.setText(String.valueOf(data.getSoftStopCount()));
        mModel.stopCountText.setText(String.valueOf(data.getStopCount()));
        // "%1$,3d" adds grouping separators and pads to at least three characters; for example,
        // 1234 becomes "1,234" and 5 becomes "  5".
        mModel.pointText.setText(String.format("%1$,3d", data.getPoint()));
    }

    /**
     * 表示イメージをリソースから解放
     */
    @SuppressLint("NewApi")
    public void recycleImages() {
        // setBackground is a newer-API call, which is why the NewApi lint check is suppressed on
        // this method.
        mModel.drivingDateText.setBackground(null);
        mModel.scoreText.setBackground(null);
        mModel.characterView.recycleImages();
        mModel.rankImage.setImageBitmap(null);
        mModel.rankImage.setImageDrawable(null);
        mModel.pointText.setBackground(null);
    }
}
