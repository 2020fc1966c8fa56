/*
 * Builds one quiz category from its JSON object: settings such as the display style, pinyin flag,
 * kanji mode and optional question type, a Gallery that points back at the category, and the
 * category's questions. Each question entry becomes a KanjiKakiQuestion when it has a kakusu key
 * and a plain Question otherwise.
 */
package jp.co.renmeto.quiz_kit.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jp.co.renmeto.quiz_kit.model.question.KanjiKakiQuestion;
import jp.co.renmeto.quiz_kit.model.question.KanjiMode;
import jp.co.renmeto.quiz_kit.model.question.Question;
import jp.co.renmeto.quiz_kit.model.question.QuestionType;

/** クイズカテゴリ：同じ形式の設問の集まり */
public class QuizCategory implements StudyObject {
    private final String id;
    private final String name;
    /** どの設問ビューで出題するか（kanji_kaki, goji_teisei, ruby_html_mc） */
    private final String style;
    private final boolean pinyin;
    private final KanjiMode kanjiMode;
    private final QuestionType questionType;
    private final Gallery gallery;
    private final List<Question> questions = new ArrayList<>();

    public QuizCategory(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        style = json.optString("style");
        pinyin = json.optBoolean("pinyin");
        // Defaults to KANJI when the key is absent; any other string must name a KanjiMode
        // constant, or valueOf throws.
        kanjiMode = KanjiMode.valueOf(json.optString("kanjiMode", "KANJI"));
        // Stays null when the key is absent, so callers must handle a category without a question
        // type.
        questionType = json.has("questionType") ? QuestionType.valueOf(json.optString("questionType")) : null;
        gallery = new Gallery(this, json.optBoolean("gallery"));
        JSONArray array = json.optJSONArray("questions");
        // A missing questions array leaves the list empty instead of failing the load.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject q = array.optJSONObject(i);
            questions.add(q.has("kakusu") ? new KanjiKakiQuestion(this, q) : new Question(this, q));
        }
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getStyle() {
        return style;
    }

    public boolean hasPinyin() {
        return pinyin;
    }

    public KanjiMode getKanjiMode() {
        return kanjiMode;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }

    public Gallery getGallery() {
        return gallery;
    }

    /**
     * Returns the live list itself; Challenge keeps and reads this same list.
     */
    public List<Question> getQuestions() {
        return questions;
    }
}
