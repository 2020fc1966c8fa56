/*
 * Feature switches read from boolean resources and grouped per feature. isEnabled reads the
 * feature's enable flag. isAvailable reads a second flag, except for QuizFeatures, which checks
 * the model for any subject with at least one quiz category.
 */
package jp.co.renmeto.quiz_kit.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.QuizCategory

/** 機能の有効・無効（R.bool のフラグ）。isAvailable は教科画面に出すか */
object GroupFeatures {
    object Group {
        /**
         * Reads qk_feature_more_apps_enabled.
         */
        fun isEnabled(context: Context) = context.resources.getBoolean(R.bool.qk_feature_more_apps_enabled)
    }
}

object StudyFeatures {
    object Gate {
        fun isEnabled(context: Context) = context.resources.getBoolean(R.bool.qk_feature_study_app_study_content_enabled)
    }
}

object BookmarkFeatures {
    object Gate {
        fun isEnabled(context: Context) = context.resources.getBoolean(R.bool.qk_feature_bookmarks_enabled)
        fun isAvailable(context: Context) = context.resources.getBoolean(R.bool.qk_feature_bookmarks_is_subject)
    }
}

object TestQuizFeatures {
    object Gate {
        fun isEnabled(context: Context) = context.resources.getBoolean(R.bool.qk_feature_test_quiz_enabled)
        fun isAvailable(context: Context) = context.resources.getBoolean(R.bool.qk_feature_test_quiz_is_subject)
    }
}

/** おすすめクイズ：有効で、出題できるカテゴリがあるとき */
object QuizFeatures {
    fun isEnabled(context: Context) = context.resources.getBoolean(R.bool.qk_feature_todays_recommended_quiz_enabled)
    /**
     * False when the model has no subjects, since any over an empty list is false.
     */
    fun isAvailable(context: Context) = AppEnv.getInstance().model.subjects.any { it.quizCategories.isNotEmpty() }
}

object GalleryFeatures {
    /**
     * Uses the context held by AppEnv, so AppEnv.init must have run.
     */
    fun isGalleryEnabled() = AppEnv.getInstance().context.resources.getBoolean(R.bool.qk_gallery_enabled)

    /** アプリ全体で一つのギャラリーを持つ場合、そのカテゴリ */
    fun galleryCategory(): QuizCategory? = if (isGalleryEnabled()) AppEnv.getInstance().model.galleryCategory else null
}
