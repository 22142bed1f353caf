/*
 * Turns the two chosen tiles into the texts leftText and rightText, which RenderBoardState copies
 * into the option descriptions. Each side is resolved the same way from the tile's type. Type 1
 * gives the resolved category name, 2 the roll-again string, 4 the point-of string plus the
 * category, and 3 the machine category against the machine or the challenge string otherwise. Any
 * other type leaves that side's previous text unchanged.
 */
package com.lantavan.trivial;

/**
 * Sets leftText and rightText from the tiles at the two indices. Both indices must be valid for
 * board.tiles.
 */
final class SetCellLabels implements Runnable {
    final Tablero board;
    private final int leftIndex;
    private final int rightIndex;

    SetCellLabels(final Tablero board, final int left, final int right) {
        this.board = board;
        leftIndex = left;
        rightIndex = right;
    }

    @Override
    public void run() {
        // Example: a type 4 tile gives the PuntoDe string, a space, and its resolved category
        // name. Against the machine, the machine test comes before the plain type 3 test, so a
        // type 3 tile shows its machine category.
        if (((Tile) board.tiles.get(leftIndex)).getType() == 1) {
            board.leftText = ResourceFormatter.resolveCategory(((Tile) board.tiles.get(leftIndex)).getCategoryName(), board.context);
        } else if (((Tile) board.tiles.get(leftIndex)).getType() == 2) {
            board.leftText = board.context.getResources().getString(R.string.volverATirar);
        } else if (((Tile) board.tiles.get(leftIndex)).getType() == 4) {
            board.leftText = board.context.getResources().getString(R.string.PuntoDe) + " " + ResourceFormatter.resolveCategory(((Tile) board.tiles.get(leftIndex)).getCategoryName(), board.context);
        } else if (((Tile) board.tiles.get(leftIndex)).getType() == 3 && board.againstMachine) {
            board.leftText = ResourceFormatter.resolveCategory(((Tile) board.tiles.get(leftIndex)).getMachineCategoryName(), board.context);
        } else if (((Tile) board.tiles.get(leftIndex)).getType() == 3) {
            board.leftText = board.context.getResources().getString(R.string.Desafio);
        }
        // The right tile uses the same mapping. A type outside 1 to 4 keeps rightText as it was.
        if (((Tile) board.tiles.get(rightIndex)).getType() == 1) {
            board.rightText = ResourceFormatter.resolveCategory(((Tile) board.tiles.get(rightIndex)).getCategoryName(), board.context);
        } else if (((Tile) board.tiles.get(rightIndex)).getType() == 2) {
            board.rightText = board.context.getResources().getString(R.string.volverATirar);
        } else if (((Tile) board.tiles.get(rightIndex)).getType() == 4) {
            board.rightText = board.context.getResources().getString(R.string.PuntoDe) + " " + ResourceFormatter.resolveCategory(((Tile) board.tiles.get(rightIndex)).getCategoryName(), board.context);
        } else if (((Tile) board.tiles.get(rightIndex)).getType() == 3 && board.againstMachine) {
            board.rightText = ResourceFormatter.resolveCategory(((Tile) board.tiles.get(rightIndex)).getMachineCategoryName(), board.context);
        } else if (((Tile) board.tiles.get(rightIndex)).getType() == 3) {
            board.rightText = board.context.getResources().getString(R.string.Desafio);
        }
    }

}
