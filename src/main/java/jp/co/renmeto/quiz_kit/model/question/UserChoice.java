/*
 * Records one answer as given: the question, its verdict and the user's input, all fixed at
 * construction. Challenge keeps these in the order they were answered.
 */
package jp.co.renmeto.quiz_kit.model.question;

/** 設問へのユーザーの解答 */
public class UserChoice {
    private final Question question;
    private final AnswerKind answerKind;
    private final String userInput;

    public UserChoice(Question question, AnswerKind answerKind, String userInput) {
        this.question = question;
        this.answerKind = answerKind;
        this.userInput = userInput;
    }

    public Question getQuestion() {
        return question;
    }

    public AnswerKind getAnswerKind() {
        return answerKind;
    }

    public String getUserInput() {
        return userInput;
    }
}
