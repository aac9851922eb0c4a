/*
 * Receives a board's move counts and its win or loss outcome.
 */
package com.ixsazo.freecandy.engine;

public interface GameBoardListener {

	void onGameWin(int movesLeft);

	void onGameLost(String why);

	void onGameMove(int movesLeft);

}
