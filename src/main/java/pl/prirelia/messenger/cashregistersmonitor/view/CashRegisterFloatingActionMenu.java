/*
 * Subclass of the library's floating action menu that adds no behavior; it forwards the three
 * standard view constructors so the class can be inflated from layouts.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.clans.fab.FloatingActionMenu;

public class CashRegisterFloatingActionMenu extends FloatingActionMenu {
    public CashRegisterFloatingActionMenu(Context context) {
        super(context);
    }

    public CashRegisterFloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CashRegisterFloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
