/*
 * Holds the app-wide environment as one static instance. init stores an AppEnv and getInstance
 * returns it. Config carries the challenge fonts and an AppType that formats the question-index
 * string. LayoutConfig gives a layout for each ad cell, and AdSpots holds named spots plus where
 * the house ad goes. AccessAnalysisTracker writes page views to the log, and writes
 * handwriting-recognition results there too when a boolean resource allows it.
 */
package jp.co.renmeto.quiz_kit

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import jp.co.renmeto.quiz_kit.model.Model
import jp.co.renmeto.quiz_kit.model.TegakiRecognitionLevel
import jp.co.renmeto.quiz_kit.model.challenge.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * アプリの環境（設定・学習データ・広告枠・アクセス解析）。アプリの開始時に init で設定する。
 * 広告とアクセス解析は再現しないサービスで、ここにあるのは SDK を使わない代わりの実装：
 * 広告枠は名前だけ（StudyActivityBase が枠の代わりのセルを出す）、解析はログに書くだけ。
 */
class AppEnv(
    val context: Context,
    val config: Config,
    val model: Model,
    val layoutConfig: LayoutConfig = LayoutConfig(),
    val adSpots: AdSpots = AdSpots(),
    val accessAnalysisTracker: AccessAnalysisTracker = AccessAnalysisTracker(context)
) {
    companion object {
        /**
         * Each init call replaces this instance.
         */
        private var instance: AppEnv? = null

        /**
         * Uses a non-null assertion, so a call before init throws instead of returning null.
         */
        @JvmStatic
        fun getInstance(): AppEnv = instance!!

        @JvmStatic
        fun init(env: AppEnv) {
            instance = env
        }
    }
}

class Config(
    val challengeTextTypeFace: Typeface? = null,
    val challengeUserInputAnswerTypeFace: Typeface? = null,
    val appType: AppType = AppType()
)

/** アプリの種類ごとの表示 */
open class AppType {
    /**
     * Challenge.index is shown plus one. For example, index 0 of 10 questions formats with 1 and
     * 10.
     */
    open fun getChallengeQuestionIndexString(context: Context, challenge: Challenge): String =
        context.getString(R.string.qk_challenge_question_index, challenge.index + 1, challenge.questionCount)
}

/** 学習メニューの広告セルのレイアウト */
open class LayoutConfig {
    /**
     * Every slot returns the same placeholder cell layout. A subclass overrides a method to give
     * that slot its own layout.
     */
    open fun drillHouseAdSubjectLayoutResID(): Int = R.layout.qk_ad_placeholder_cell
    open fun drillMenuCellNativeAdSubjectLayoutResID(): Int = R.layout.qk_ad_placeholder_cell
    open fun drillHouseAdQuizCategoryLayoutResID(): Int = R.layout.qk_ad_placeholder_cell
    open fun drillMenuCellNativeAdQuizCategoryLayoutResID(): Int = R.layout.qk_ad_placeholder_cell
}

/** 広告枠（代わりの実装：名前だけを持つ） */
class AdSpot(val name: String)

/** houseAdOnTop: 自社広告セルをメニューの先頭に出すか（false なら末尾） */
class AdSpots(
    val menuCellNative: AdSpot = AdSpot("menu_cell_native"),
    val menuCell2Native: AdSpot = AdSpot("menu_cell_2_native"),
    val houseAdOnTop: Boolean = false
)

/** アクセス解析（代わりの実装：イベントをログに書く） */
open class AccessAnalysisTracker(private val context: Context) {
    /**
     * Page views are logged with no condition.
     */
    open fun trackPage(page: String, id: String) {
        Log.i(TAG, "page $page/$id")
    }

    open fun trackTegakiRecognition(question: Question, maru: Boolean, level: TegakiRecognitionLevel,
                                    candidates: Array<String>, strokeCount: Int, answered: Boolean, batsuCount: Int) {
        // Recognition events are logged only when this boolean resource is true.
        if (context.resources.getBoolean(R.bool.qk_access_analysis_tracker_is_track_tegaki_recogonition)) {
            Log.i(TAG, "tegaki ${question.answer} maru=$maru level=$level candidates=${candidates.joinToString()} " +
                    "strokes=$strokeCount answered=$answered batsu=$batsuCount")
        }
    }

    private companion object {
        const val TAG = "AccessAnalysis"
    }
}
