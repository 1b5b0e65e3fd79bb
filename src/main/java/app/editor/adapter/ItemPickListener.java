/*
 * Callback that receives one picked resource, passed as a BaseRes.
 */
package app.editor.adapter;

import resource.BaseRes;

public interface ItemPickListener {
    void onItemPicked(BaseRes item);
}
