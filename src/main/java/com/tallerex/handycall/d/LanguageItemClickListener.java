/*
 * Handles a tap in the language list: it saves the chosen language name, applies its code,
 * notifies the caller and closes the dialog.
 */
package com.tallerex.handycall.d;

import android.view.View;
import android.widget.AdapterView;

final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    private final String[] languageNames;
    private final String[] languageCodes;
    private final View.OnClickListener listener;
    private CustomDialog dialog;

    LanguageItemClickListener(CustomDialog dialog, String[] languages,
                              String[] langCodes, View.OnClickListener listener) {
        this.dialog = dialog;
        this.languageNames = languages;
        this.languageCodes = langCodes;
        this.listener = listener;
    }

    public final void onItemClick(AdapterView parent, View view,
                                  int position, long id) {
        // position indexes both arrays, so they must have the same length and order. For example,
        // position 2 saves the third name and applies the third code.
        LocaleUtil.saveLanguageText(this.dialog.getContext(), this.languageNames[position]);
        LocaleUtil.setLanguage(this.dialog.getContext(), this.languageCodes[position]);
        // This runs after setLanguage, so the listener already sees the new locale. The list view
        // is passed as the clicked view.
        this.listener.onClick(this.dialog.dialogViews.listView);
        this.dialog.dismiss();
    }
}
