/*
 * Parses the app's study data from one JSON object into subjects, their quiz categories and
 * questions, and optional subject groups, all built once in the constructor. Model.load reads a
 * raw resource as text and passes it to the constructor. findSubject and findCategory then search
 * the parsed lists by id and return the first match.
 */
package jp.co.renmeto.quiz_kit.model

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.Question
import org.json.JSONObject

/** 学習対象のまとまり（教科グループ・教科・クイズカテゴリ） */
interface StudyObject {
    val name: String
}

/** クイズカテゴリのギャラリー（設問の答えと画像の一覧） */
class Gallery(val quizCategory: QuizCategory, private val enabled: Boolean) {
    fun enabled(): Boolean = enabled
}

/**
 * testQuiz is flattened once at construction, in category order, so questions added later to a
 * category's list do not appear in it; bookmarks starts empty.
 */
class Subject(json: JSONObject) : StudyObject {
    val id: String = json.getString("id")
    override val name: String = json.getString("name")
    val isDaimon: Boolean = json.optBoolean("daimon")
    val quizCategories: List<QuizCategory> = json.getJSONArray("categories").let { a ->
        (0 until a.length()).map { QuizCategory(a.getJSONObject(it)) }
    }
    val bookmarks: MutableList<Question> = mutableListOf()
    /** テストクイズ：教科の全設問 */
    val testQuiz: List<Question> = quizCategories.flatMap { it.questions }
}

class SubjectGroup(override val name: String, val subjects: List<Subject>) : StudyObject

/** アプリの学習データ。データファイル（raw リソースの JSON）から読む */
class Model(json: JSONObject) {
    /**
     * This must stay declared above subjectGroups and galleryCategory, because Kotlin runs
     * property initializers in order and both of those look subjects up through findSubject or
     * findCategory.
     */
    val subjects: List<Subject> = json.getJSONArray("subjects").let { a ->
        (0 until a.length()).map { Subject(a.getJSONObject(it)) }
    }
    val subjectGroups: List<SubjectGroup> = json.optJSONArray("groups")?.let { a ->
        (0 until a.length()).map { i ->
            val g = a.getJSONObject(i)
            val ids = g.getJSONArray("subjects")
            // An id that matches no subject makes !! throw, so one bad group entry fails the whole
            // load.
            SubjectGroup(g.getString("name"), (0 until ids.length()).map { findSubject(ids.getString(it))!! })
        }
    } ?: emptyList()
    private val studyApp = json.optBoolean("studyApp")
    /** アプリ全体で一つのギャラリーを持つ場合、そのカテゴリ */
    val galleryCategory: QuizCategory? = json.optString("galleryCategory").let { id -> findCategory(id) }

    fun hasStudyApp(): Boolean = studyApp

    fun hasStudySubjectGroup(): Boolean = subjectGroups.isNotEmpty()

    fun findSubject(id: String?): Subject? = subjects.find { it.id == id }

    fun findCategory(id: String?): QuizCategory? =
        subjects.flatMap { it.quizCategories }.find { it.id == id }

    companion object {
        fun load(context: Context, rawResId: Int): Model =
            Model(JSONObject(context.resources.openRawResource(rawResId).reader().readText()))
    }
}
