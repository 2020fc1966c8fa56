/*
 * Holds the description view of one answer-history row; KanjiKakiQuestionCellRenderer fills it in
 * bindHolderViews.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki;

import jp.co.renmeto.quiz_kit.challenge.QuestionCellHolder;

/**
 * 各セル部分のHolderの実装
 *
 * @see KanjiKakiQuestionCellRenderer#createHolder()
 */
public class KanjiKakiCellHolder extends QuestionCellHolder {
	public KanjiKakiQuestionDescriptionView descriptionView;

}
