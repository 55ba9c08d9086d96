/*
 * Plain holder pairing fullId and bannerId strings; no other behavior.
 */
package com.belnebex.rulesapp.Model;

public class ModelAllData {
    public String fullId, bannerId;

    public ModelAllData() {
    }


}
