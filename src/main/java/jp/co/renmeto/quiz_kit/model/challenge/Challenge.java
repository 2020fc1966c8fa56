/*
 * Tracks one pass through a quiz category: the current position and the answers given so far, kept
 * in the order they were given. A caller answers the current question with answer() and then moves
 * on with next(), which returns false instead of passing the last question.
 */
package jp.co.renmeto.quiz_kit.model.challenge;

import java.util.ArrayList;
import java.util.List;

import jp.co.renmeto.quiz_kit.model.QuizCategory;
import jp.co.renmeto.quiz_kit.model.question.Question;
import jp.co.renmeto.quiz_kit.model.question.UserChoice;

/** クイズカテゴリの設問を順に一度ずつ解く挑戦 */
public class Challenge {
    private final QuizCategory quizCategory;
    private final List<Question> questions;
    private final List<UserChoice> userChoices = new ArrayList<>();
    private int index = 0;

    public Challenge(QuizCategory quizCategory) {
        this.quizCategory = quizCategory;
        this.questions = quizCategory.getQuestions();
    }

    public QuizCategory getQuizCategory() {
        return quizCategory;
    }

    public Question getCurrentQuestion() {
        return questions.get(index);
    }

    /** 0 始まりの出題位置 */
    public int getIndex() {
        return index;
    }

    public int getQuestionCount() {
        return questions.size();
    }

    /** 解答済みの設問数 */
    public int getAnswerCount() {
        return userChoices.size();
    }

    public boolean isLastQuestion() {
        return index == questions.size() - 1;
    }

    /** 今の設問に解答済みか */
    public boolean isAnswered() {
        // This relies on exactly one answer per question before next(). For example, at index 2
        // with three stored answers it is true, and after next() moves to index 3 it is false.
        return userChoices.size() > index;
    }

    public void answer(UserChoice userChoice) {
        userChoices.add(userChoice);
    }

    /** 次の設問へ進む。最後の設問だった場合は false */
    public boolean next() {
        if (isLastQuestion()) {
            return false;
        }
        index++;
        return true;
    }

    public List<UserChoice> getUserChoices() {
        return userChoices;
    }
}
