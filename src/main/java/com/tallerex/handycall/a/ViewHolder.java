package com.tallerex.handycall.a;

import android.widget.TextView;

/**
 * UI for a row
 */

final class ViewHolder {
    /**
     * Held in the row tag, so the lookup by id runs once per inflated row.
     */
    TextView label;
}
