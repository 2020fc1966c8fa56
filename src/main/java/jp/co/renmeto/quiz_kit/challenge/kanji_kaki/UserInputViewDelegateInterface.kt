/*
 * Callbacks from a stroke input view. Three default methods map stroke start, stroke end and
 * closing the stroke-limit dialog onto the abstract actions.
 */
package jp.co.renmeto.quiz_kit.challenge.kanji_kaki

/** 手書き入力欄（StrokeInputView）からの通知を受ける */
interface UserInputViewDelegateInterface {
    /** 一画書き終えた：書き終わりを待って認識する */
    fun onInputStarted()

    fun cancelPendingRecognition()

    fun onReset()

    /** 書き始めた：待っている認識を取り消す */
    fun onStrokeStart() = cancelPendingRecognition()

    fun onStrokeEnd() = onInputStarted()

    /** 画数上限のダイアログを閉じた：入力をやり直す */
    fun onMaxInputClosed() = onReset()
}
