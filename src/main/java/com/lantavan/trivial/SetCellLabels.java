package com.lantavan.trivial;

/**
 * Sets leftText and rightText from the tiles at the two indices. Both indices must be valid for
 * a.tiles.
 */
final class SetCellLabels implements Runnable {
    final Tablero a;
    private final int leftIndex;
    private final int rightIndex;

    SetCellLabels(final Tablero a, final int leftC, final int rightC) {
        this.a = a;
        leftIndex = leftC;
        rightIndex = rightC;
    }

    @Override
    public void run() {
        // A type outside 1 to 4 leaves the previous text unchanged.
        if (((Tile) a.tiles.get(leftIndex)).getType() == 1) {
            a.leftText = ResourceFormatter.resolveCategory(((Tile) a.tiles.get(leftIndex)).getCategoryName(), a.context);
        } else if (((Tile) a.tiles.get(leftIndex)).getType() == 2) {
            a.leftText = a.context.getResources().getString(R.string.volverATirar);
        } else if (((Tile) a.tiles.get(leftIndex)).getType() == 4) {
            a.leftText = a.context.getResources().getString(R.string.PuntoDe) + " " + ResourceFormatter.resolveCategory(((Tile) a.tiles.get(leftIndex)).getCategoryName(), a.context);
        } else if (((Tile) a.tiles.get(leftIndex)).getType() == 3 && a.challengeMode) {
            a.leftText = ResourceFormatter.resolveCategory(((Tile) a.tiles.get(leftIndex)).getMachineCategoryName(), a.context);
        } else if (((Tile) a.tiles.get(leftIndex)).getType() == 3) {
            a.leftText = a.context.getResources().getString(R.string.Desafio);
        }
        if (((Tile) a.tiles.get(rightIndex)).getType() == 1) {
            a.rightText = ResourceFormatter.resolveCategory(((Tile) a.tiles.get(rightIndex)).getCategoryName(), a.context);
        } else if (((Tile) a.tiles.get(rightIndex)).getType() == 2) {
            a.rightText = a.context.getResources().getString(R.string.volverATirar);
        } else if (((Tile) a.tiles.get(rightIndex)).getType() == 4) {
            a.rightText = a.context.getResources().getString(R.string.PuntoDe) + " " + ResourceFormatter.resolveCategory(((Tile) a.tiles.get(rightIndex)).getCategoryName(), a.context);
        } else if (((Tile) a.tiles.get(rightIndex)).getType() == 3 && a.challengeMode) {
            a.rightText = ResourceFormatter.resolveCategory(((Tile) a.tiles.get(rightIndex)).getMachineCategoryName(), a.context);
        } else if (((Tile) a.tiles.get(rightIndex)).getType() == 3) {
            a.rightText = a.context.getResources().getString(R.string.Desafio);
        }
    }

}
