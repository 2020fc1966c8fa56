/*
 * Turns a screen's intent into the model object it shows, and falls back to a default when the
 * extra is absent.
 */
package jp.co.renmeto.quiz_kit.activity.intents

import android.content.Intent
import jp.co.renmeto.quiz_kit.AppEnv
import jp.co.renmeto.quiz_kit.model.Subject
import jp.co.renmeto.quiz_kit.model.SubjectGroup

/** 教科画面の intent：EXTRA_SUBJECT_ID の教科。なければ（トップ画面）ただ一つの教科 */
object SubjectIntentParser {
    const val EXTRA_SUBJECT_ID = "subject_id"

    fun parse(intent: Intent): Subject {
        val model = AppEnv.getInstance().model
        // If findSubject gives null for the id, the fallback is used as well. single() throws
        // unless the model has exactly one subject.
        return intent.getStringExtra(EXTRA_SUBJECT_ID)?.let { model.findSubject(it) } ?: model.subjects.single()
    }
}

/** 教科グループ画面の intent：EXTRA_GROUP_INDEX 番目のグループ。なければ（トップ画面）最初のグループ */
object SubjectGroupIntentParser {
    const val EXTRA_GROUP_INDEX = "subject_group_index"

    fun parse(intent: Intent): SubjectGroup =
        AppEnv.getInstance().model.subjectGroups[intent.getIntExtra(EXTRA_GROUP_INDEX, 0)]
}
