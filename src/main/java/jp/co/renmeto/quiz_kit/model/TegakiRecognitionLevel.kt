/*
 * Stores the user's handwriting recognition level in the default shared preferences under one key
 * and reads it back, defaulting to MIDDLE.
 */
package jp.co.renmeto.quiz_kit.model

import android.content.Context
import android.preference.PreferenceManager

/**
 * 手書き認識のレベル（ユーザー設定）。recgnitionCount は正解とみなす認識候補の数。
 * LOW は画数を判定しない。
 */
enum class TegakiRecognitionLevel(val recgnitionCount: Int) {
    LOW(5), MIDDLE(3), HIGH(1);

    companion object {
        private const val KEY = "tegakiRecognitionLevel"

        /**
         * This is 5, from LOW, so the recognizer is asked for enough candidates for the most
         * lenient level.
         */
        fun maxRecognitionCount(): Int = values().maxOf { it.recgnitionCount }

        fun currentValue(context: Context): TegakiRecognitionLevel =
            valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, MIDDLE.name)!!)

        fun setCurrentValue(context: Context, level: TegakiRecognitionLevel) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, level.name).apply()
        }
    }
}
