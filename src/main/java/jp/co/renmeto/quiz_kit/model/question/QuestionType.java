/*
 * Chosen per category by its optional questionType key; an absent key gives null.
 */
package jp.co.renmeto.quiz_kit.model.question;

/** 書き取りの出題文の種類：語句か文か */
public enum QuestionType {
    WORD, DESCRIPTION
}
