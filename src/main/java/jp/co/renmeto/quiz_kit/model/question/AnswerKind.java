/*
 * The right-or-wrong verdict stored per choice in Question and per answer in UserChoice.
 */
package jp.co.renmeto.quiz_kit.model.question;

/** 正解（マル）か不正解（バツ）か */
public enum AnswerKind {
    MARU, BATSU
}
