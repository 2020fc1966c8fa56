package jp.co.renmeto.quiz_kit.service

import jp.co.renmeto.quiz_kit.model.challenge.Challenge

/** 進行中の挑戦を画面の部品に渡す */
class ChallengeService(val challenge: Challenge)
