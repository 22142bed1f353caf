/*
 * Redraws the board screen from the shared Tablero state in one pass of run(). The constructor
 * captures two tile indices and three display flags, and a spin flag. run() first hides every
 * category token from index 1, hides the free and challenge markers, and stops any dice animation.
 * With both indices nonzero it shows the two selectable tiles with their labels, arrows and
 * markers. Otherwise it either starts the dice spinner or clears the option views, then sets the
 * next, hint and final buttons. Both paths then dismiss the progress, call boardUpdated, and
 * redraw the score or fail label and the player and rival pieces.
 */
package com.lantavan.trivial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * The fields hold the constructor arguments unchanged, and run() reads them once.
 */
final class RenderBoardState implements Runnable {
    final Tablero board;
    /**
     * These are indices into board.tiles and suffixes of the "x" and "y" preference keys. A zero
     * on either side selects the branch where no tile choice is shown.
     */
    private final int leftIndex;
    private final int rightIndex;
    /**
     * Read only when an index is zero. true starts the dice animation thread and shows the
     * spinner.
     */
    private final boolean spin;
    /**
     * showRefresh asks for the next button, showTouch drives finalButton, and showFinal drives
     * finalChallenge and the hint button. All three are read only when an index is zero.
     */
    private final boolean showRefresh;
    private final boolean showTouch;
    private final boolean showFinal;

    RenderBoardState(
            final Tablero board, final int left, final int right, final boolean spinning,
            final boolean showRefresh, final boolean showTouch, final boolean showFinal
    ) {
        this.board = board;
        leftIndex = left;
        rightIndex = right;
        spin = spinning;
        this.showRefresh = showRefresh;
        this.showTouch = showTouch;
        this.showFinal = showFinal;
    }

    @Override
    public void run() {
        // These decode options are shared by every bitmap drawn below. RGB_565 uses two bytes per
        // pixel instead of four.
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDither = false;
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.mCancel = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inDither = false;

        // The loop starts at 1, so index 0 of either token list is never hidden here. rightTokens
        // must be at least as long as leftTokens.
        for (int idx = 1; idx < board.leftTokens.size(); idx++) {
            ((ImageButton) board.leftTokens.get(idx)).setVisibility(View.INVISIBLE);
            ((ImageButton) board.rightTokens.get(idx)).setVisibility(View.INVISIBLE);
        }
        board.leftFree.setVisibility(View.INVISIBLE);
        board.rightFree.setVisibility(View.INVISIBLE);
        board.leftChallenge.setVisibility(View.INVISIBLE);
        board.rightChallenge.setVisibility(View.INVISIBLE);
        // A running dice animation is interrupted and its reference dropped before the new state
        // is drawn, so the board holds at most one animation thread.
        if (board.animationThread != null) {
            board.animationThread.interrupt();
            board.animationThread = null;
        }
        // With both indices nonzero, the player chooses between two tiles.
        if (leftIndex != 0 && rightIndex != 0) {
            board.diceRolling = false;
            board.spinner.setVisibility(View.INVISIBLE);
            float leftX, leftY, rightX, rightY;
            // Stored positions come from preferences keyed "x" or "y" plus the tile index, with -1
            // when a key is missing. Otherwise they come from each Tile's shift values.
            if (board.positionsStored) {
                leftX = board.prefs.getFloat("x" + leftIndex, -1.0f);
                leftY = board.prefs.getFloat("y" + leftIndex, -1.0f);
                rightX = board.prefs.getFloat("x" + rightIndex, -1.0f);
                rightY = board.prefs.getFloat("y" + rightIndex, -1.0f);
            } else {
                leftX = ((Tile) board.tiles.get(leftIndex)).getShiftX();
                leftY = ((Tile) board.tiles.get(leftIndex)).getShiftY();
                rightX = ((Tile) board.tiles.get(rightIndex)).getShiftX();
                rightY = ((Tile) board.tiles.get(rightIndex)).getShiftY();
            }
            // pick arrow directions from the dominant axis between both tiles
            if (((leftX > rightX) ? (leftX - rightX) : (rightX - leftX)) >= ((leftY > rightY) ? (leftY - rightY) : (rightY - leftY))) {
                // A tie in distance takes this horizontal case. Example: left at (10, 40) and
                // right at (30, 45) give dx 20 and dy 5. Left lies west, so left gets direction 3
                // and right gets 1.
                if (leftX < rightX) {
                    board.leftDirection = 3;
                    board.rightDirection = 1;
                    // The descriptions are copied only when both texts are nonempty. Otherwise the
                    // previous descriptions stay and are shown below.
                    if (!board.leftText.equals("") && !board.rightText.equals("")) {
                        board.leftDescription = board.leftText.toString();
                        board.rightDescription = board.rightText.toString();
                    }
                    board.optionsSwapped = false;
                } else {
                    // The left tile lies east here, so its text goes to the right label. optionsSwapped
                    // then crosses the markers drawn below.
                    board.leftDirection = 1;
                    board.rightDirection = 3;
                    if (!board.leftText.equals("") && !board.rightText.equals("")) {
                        board.rightDescription = board.leftText.toString();
                        board.leftDescription = board.rightText.toString();
                    }
                    board.optionsSwapped = true;
                }
            } else {
                // In the vertical case, the larger leftY gives left direction 2 and right
                // direction 4. The markers are never swapped here.
                if (leftY > rightY) {
                    board.leftDirection = 2;
                    board.rightDirection = 4;
                    board.optionsSwapped = false;
                } else {
                    board.leftDirection = 4;
                    board.rightDirection = 2;
                    board.optionsSwapped = false;
                }
                if (!board.leftText.equals("") && !board.rightText.equals("")) {
                    board.leftDescription = board.leftText.toString();
                    board.rightDescription = board.rightText.toString();
                }
            }
            board.leftOptionEnabled = true;
            board.rightOptionEnabled = true;
            board.leftLabelView.setVisibility(View.VISIBLE);
            board.rightLabelView.setVisibility(View.VISIBLE);
            // leftDescription and rightDescription must be non-null at this point, because
            // toString is called on them.
            board.leftLabelView.setText(board.leftDescription.toString());
            board.rightLabelView.setText(board.rightDescription.toString());
            board.spinner.setVisibility(View.INVISIBLE);
            board.leftArrow4.setVisibility(View.INVISIBLE);
            board.leftArrow2.setVisibility(View.INVISIBLE);
            board.leftArrow1.setVisibility(View.INVISIBLE);
            // Each side shows exactly one arrow: 4, 2, or arrow 1 for any other direction,
            // including 3.
            if (board.leftDirection == 4) {
                board.leftArrow4.setVisibility(View.VISIBLE);
            } else if (board.leftDirection == 2) {
                board.leftArrow2.setVisibility(View.VISIBLE);
            } else {
                board.leftArrow1.setVisibility(View.VISIBLE);
            }
            board.rightArrow4.setVisibility(View.INVISIBLE);
            board.rightArrow2.setVisibility(View.INVISIBLE);
            board.rightArrow1.setVisibility(View.INVISIBLE);
            if (board.rightDirection == 4) {
                board.rightArrow4.setVisibility(View.VISIBLE);
            } else if (board.rightDirection == 2) {
                board.rightArrow2.setVisibility(View.VISIBLE);
            } else {
                board.rightArrow1.setVisibility(View.VISIBLE);
            }
            // Each side shows one marker. State 1 or 4 shows the category token, and state 3 shows the
            // machine category token against the machine. Otherwise state 3 shows the challenge icon and any other state
            // the free icon. With optionsSwapped, each tile's marker is drawn on the opposite side's
            // views.
            if (!board.optionsSwapped) {
                // Tokens are looked up by category id, so each id must be a valid index of the
                // token list it is read from.
                if (board.leftState == 1 || board.leftState == 4) {
                    ((ImageButton) board.leftTokens.get(board.leftCategoryId)).setVisibility(View.VISIBLE);
                } else if (board.againstMachine && board.leftState == 3) {
                    ((ImageButton) board.leftTokens.get(board.leftMachineCategoryId)).setVisibility(View.VISIBLE);
                } else if (board.leftState == 3) {
                    board.leftChallenge.setVisibility(View.VISIBLE);
                } else {
                    board.leftFree.setVisibility(View.VISIBLE);
                }
                if (board.rightState == 1 || board.rightState == 4) {
                    ((ImageButton) board.rightTokens.get(board.rightCategoryId)).setVisibility(View.VISIBLE);
                } else if (board.againstMachine && board.rightState == 3) {
                    ((ImageButton) board.rightTokens.get(board.rightMachineCategoryId)).setVisibility(View.VISIBLE);
                } else if (board.rightState == 3) {
                    board.rightChallenge.setVisibility(View.VISIBLE);
                } else {
                    board.rightFree.setVisibility(View.VISIBLE);
                }
            } else {
                // When swapped, the right tile's marker goes on the left views and the left tile's
                // marker on the right views. This matches the labels exchanged above.
                if (board.rightState == 1 || board.rightState == 4) {
                    ((ImageButton) board.leftTokens.get(board.rightCategoryId)).setVisibility(View.VISIBLE);
                } else if (board.againstMachine && board.rightState == 3) {
                    ((ImageButton) board.leftTokens.get(board.rightMachineCategoryId)).setVisibility(View.VISIBLE);
                } else if (board.rightState == 3) {
                    board.leftChallenge.setVisibility(View.VISIBLE);
                } else {
                    board.leftFree.setVisibility(View.VISIBLE);
                }
                if (board.leftState == 1 || board.leftState == 4) {
                    ((ImageButton) board.rightTokens.get(board.leftCategoryId)).setVisibility(View.VISIBLE);
                } else if (board.againstMachine && board.leftState == 3) {
                    ((ImageButton) board.rightTokens.get(board.leftMachineCategoryId)).setVisibility(View.VISIBLE);
                } else if (board.leftState == 3) {
                    board.rightChallenge.setVisibility(View.VISIBLE);
                } else {
                    board.rightFree.setVisibility(View.VISIBLE);
                }
            }
            // Both option tiles decode the same drawable. They differ only in the rotation matrix
            // built from their own tile index.
            board.leftBitmap = null;
            board.leftBitmap = BitmapFactory.decodeResource(board.getResources(),
                    R.drawable.tablero_grande_fjugador_opc, decodeOptions);
            board.matrix = AppUtils.createRotationMatrix(board.leftBitmap, false, Tablero.matrixScale, leftIndex);
            // MATRIX scale type makes the view draw with the matrix just built. board.matrix is
            // overwritten by the next createRotationMatrix call.
            board.leftTileView.setScaleType(ImageView.ScaleType.MATRIX);
            board.leftTileView.setImageMatrix(board.matrix);
            board.leftTileView.setImageBitmap(board.leftBitmap);
            board.rightBitmap = null;
            board.rightBitmap = BitmapFactory.decodeResource(board.getResources(),
                    R.drawable.tablero_grande_fjugador_opc, decodeOptions);
            board.matrix = AppUtils.createRotationMatrix(board.rightBitmap, false, Tablero.matrixScale, rightIndex);
            board.rightTileView.setScaleType(ImageView.ScaleType.MATRIX);
            board.rightTileView.setImageMatrix(board.matrix);
            board.rightTileView.setImageBitmap(board.rightBitmap);
            board.leftTileView.setVisibility(View.VISIBLE);
            board.rightTileView.setVisibility(View.VISIBLE);
        } else {
            // When not spinning, the option state is cleared and every label, arrow and option
            // tile view is hidden.
            if (!spin) {
                board.diceRolling = false;
                board.leftDirection = 0;
                board.rightDirection = 0;
                board.leftOptionEnabled = false;
                board.rightOptionEnabled = false;
                board.spinner.setVisibility(View.INVISIBLE);
                board.leftLabelView.setVisibility(View.INVISIBLE);
                board.rightLabelView.setVisibility(View.INVISIBLE);
                board.leftArrow4.setVisibility(View.INVISIBLE);
                board.leftArrow2.setVisibility(View.INVISIBLE);
                board.leftArrow1.setVisibility(View.INVISIBLE);
                board.rightArrow4.setVisibility(View.INVISIBLE);
                board.rightArrow2.setVisibility(View.INVISIBLE);
                board.rightArrow1.setVisibility(View.INVISIBLE);
                board.leftTileView.setVisibility(View.INVISIBLE);
                board.rightTileView.setVisibility(View.INVISIBLE);
            } else {
                // When spinning, a new thread runs board.animationRunnable. The next render
                // interrupts it at its start.
                board.diceRolling = true;
                board.leftOptionEnabled = false;
                board.rightOptionEnabled = false;
                board.animationThread = new Thread(board.animationRunnable);
                board.animationThread.start();
                board.spinner.setVisibility(View.VISIBLE);
                board.leftLabelView.setVisibility(View.INVISIBLE);
                board.rightLabelView.setVisibility(View.INVISIBLE);
                board.leftArrow4.setVisibility(View.INVISIBLE);
                board.leftArrow2.setVisibility(View.INVISIBLE);
                board.leftArrow1.setVisibility(View.INVISIBLE);
                board.rightArrow4.setVisibility(View.INVISIBLE);
                board.rightArrow2.setVisibility(View.INVISIBLE);
                board.rightArrow1.setVisibility(View.INVISIBLE);
            }
            // finalChallenge here still holds the previous call's value. It is reassigned below from
            // showFinal.
            if (board.gameFinished || board.finalChallenge) {
                // In a finished game, or one with a final challenge still set, the next button is
                // hidden and the hint shown. The showFinal step below can hide the hint again.
                board.refreshButtonVisible = false;
                board.nextButton.setVisibility(View.INVISIBLE);
                board.hintButton.setVisibility(View.VISIBLE);
            } else {
                // Next shows only with showRefresh set, when the game is not finished, no hint is
                // showing, and the spinner is not up against the machine.
                if (!showRefresh) {
                    board.refreshButtonVisible = false;
                    board.nextButton.setVisibility(View.INVISIBLE);
                } else if (board.spinner.getVisibility() == View.VISIBLE && board.againstMachine) {
                    board.refreshButtonVisible = false;
                    board.nextButton.setVisibility(View.INVISIBLE);
                } else {
                    board.refreshButtonVisible = true;
                    board.nextButton.setVisibility(View.VISIBLE);
                    board.hintButton.setVisibility(View.INVISIBLE);
                }
            }
            // showTouch sets touchButtonVisible and finalButton.
            if (showTouch) {
                board.touchButtonVisible = true;
                board.finalButton.setVisibility(View.VISIBLE);
            } else {
                board.touchButtonVisible = false;
                board.finalButton.setVisibility(View.INVISIBLE);
            }
            // showFinal sets finalChallenge and hintButton. This overrides any hintButton
            // visibility set above.
            if (showFinal) {
                board.finalChallenge = true;
                board.hintButton.setVisibility(View.VISIBLE);
            } else {
                board.finalChallenge = false;
                board.hintButton.setVisibility(View.INVISIBLE);
            }
        }
        // Progress is dismissed after all view-state fields for this render are set.
        board.dismissProgress();
        // boardUpdated runs after the dismissal on both paths.
        board.boardUpdated();
        if (board.againstMachine) {
            board.scoreLabel.setText(board.getResources().getString(R.string.FALLOS));
            String remainingText = "0";
            // Shows the tries left out of 20. Example: failCount 16 gives "4" in red, while 14
            // gives "6" in blue. A negative failCount shows "0", in red.
            if (board.failCount >= 0) {
                remainingText = RomanNumerals.format(20 - board.failCount);
            }
            board.failLabel.setText(remainingText);
            // The color test repeats the sign check. failCount 15 gives "5" in red, since 5 is not
            // above 5.
            if (board.failCount >= 0 && 20 - board.failCount > 5) {
                board.failLabel.setTextColor(Color.BLUE);
            } else {
                board.failLabel.setTextColor(Color.RED);
            }
        } else {
            // Against a person, the score label shows the rival's name and the fail label is
            // hidden.
            board.scoreLabel.setText(board.rivalName);
            board.failLabel.setVisibility(View.INVISIBLE);
        }
        board.playerBitmap = null;
        // The player image is rotated by playerPosition. The rival image is decoded only against
        // a person and passes true to the matrix helper.
        board.playerBitmap = BitmapFactory.decodeResource(board.getResources(),
            R.drawable.tablero_grande_fjugador, decodeOptions);
        // playerPosition chooses the player's rotation, as the tile index does for the option
        // tiles.
        board.matrix = AppUtils.createRotationMatrix(board.playerBitmap, false, Tablero.matrixScale, board.playerPosition);
        board.playerView.setScaleType(ImageView.ScaleType.MATRIX);
        board.playerView.setImageMatrix(board.matrix);
        board.playerView.setImageBitmap(board.playerBitmap);
        // Against the machine, the rival piece is hidden and no rival bitmap is decoded, so
        // rivalBitmap keeps its earlier value.
        if (board.againstMachine) {
            board.rivalBackground.setVisibility(View.INVISIBLE);
            board.rivalView.setVisibility(View.INVISIBLE);
        } else {
            board.rivalBackground.setVisibility(View.VISIBLE);
            board.rivalView.setVisibility(View.VISIBLE);
            board.rivalBitmap = null;
            board.rivalBitmap = BitmapFactory.decodeResource(board.getResources(),
                R.drawable.tablero_grande_frival, decodeOptions);
            board.matrix = AppUtils.createRotationMatrix(board.rivalBitmap, true, Tablero.matrixScale, board.rivalPosition);
            board.rivalView.setScaleType(ImageView.ScaleType.MATRIX);
            board.rivalView.setImageMatrix(board.matrix);
            board.rivalView.setImageBitmap(board.rivalBitmap);
        }
        // System.gc only requests a collection, made after the bitmap fields above were replaced.
        System.gc();
    }
}
