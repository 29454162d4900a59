// Stands in for com.yanzhenjie.zbar.Symbol of zbar 1.0.0 (its served aar loads native code in static
// initialisers): one decoded barcode and its text.
package com.yanzhenjie.zbar;

public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
