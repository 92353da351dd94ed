/*
 * Resolves a color token to its value in the scheme currently provided through composition. The
 * scheme is read from the composer under the static localScheme key. The token's ordinal then
 * selects one of thirty scheme fields, numbered 0 to 29.
 */
package unnamed;

public abstract class ColorTokens {
    /**
     * Key under which the active TokenScheme is provided; resolve casts whatever the composer
     * yields for it to TokenScheme.
     */
    public static final CompositionKey localScheme;

    static {
        KeyFactory keyMemoKt = new KeyFactory(22);
        localScheme = new CompositionKey(keyMemoKt);
    }

    public static final TokenValue resolve(ColorToken colorToken, UiComposer composer) {
        TokenScheme scheme = (TokenScheme) composer.consume(localScheme);
        // Case numbers follow the enum's declaration order, so reordering or inserting ColorToken
        // constants changes which field each token maps to; for example, the constant at ordinal 3
        // returns valueOfToken3.
        switch (colorToken.ordinal()) {
            case 0:
                return scheme.valueOfToken0;
            case 1:
                return scheme.valueOfToken1;
            case 2:
                return scheme.valueOfToken2;
            case 3:
                return scheme.valueOfToken3;
            case 4:
                return scheme.valueOfToken4;
            case 5:
                return scheme.valueOfToken5;
            case 6:
                return scheme.valueOfToken6;
            case 7:
                return scheme.valueOfToken7;
            case 8:
                return scheme.valueOfToken8;
            case 9:
                return scheme.valueOfToken9;
            case 10:
                return scheme.valueOfToken10;
            case 11:
                return scheme.valueOfToken11;
            case 12:
                return scheme.valueOfToken12;
            case 13:
                return scheme.valueOfToken13;
            case 14:
                return scheme.valueOfToken14;
            case 15:
                return scheme.valueOfToken15;
            case 16:
                return scheme.valueOfToken16;
            case 17:
                return scheme.valueOfToken17;
            case 18:
                return scheme.valueOfToken18;
            case 19:
                return scheme.valueOfToken19;
            case 20:
                return scheme.valueOfToken20;
            case 21:
                return scheme.valueOfToken21;
            case 22:
                return scheme.valueOfToken22;
            case 23:
                return scheme.valueOfToken23;
            case 24:
                return scheme.valueOfToken24;
            case 25:
                return scheme.valueOfToken25;
            case 26:
                return scheme.valueOfToken26;
            case 27:
                return scheme.valueOfToken27;
            case 28:
                return scheme.valueOfToken28;
            case 29:
                return scheme.valueOfToken29;
            default:
                // An ordinal above 29 has no field and is routed to Checks.unreachable; the null
                // return only matters if that call returns normally.
                Checks.unreachable();
                return null;
        }
    }
}
