// Stands in for com.yanzhenjie.zbar.SymbolSet of zbar 1.0.0 (its served aar loads native code in
// static initialisers): the symbols found by the last scan.
package com.yanzhenjie.zbar;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SymbolSet extends AbstractCollection<Symbol> {
    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = new ArrayList<>(symbols);
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }

    @Override
    public int size() {
        return symbols.size();
    }
}
