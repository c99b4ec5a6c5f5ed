/*
 * Reads unit rows from the local database through BaseLogic: either all units, or the units of one
 * subject with progress for the current user, whose id comes from the data manager.
 */
package com.pellavia.kj.service;

import com.pellavia.kj.data.Unit;
import com.pellavia.kj.data.UnitWithProgress;

import java.util.List;

public class UnitService extends BaseLogic {
    private static UnitService instance;

    public static UnitService getInstance() {
        if (instance == null) {
            instance = new UnitService();
        }
        return instance;
    }


    public List<Unit> getAllUnits() {
        return getDatabase().getUnitTable().listAll();
    }

    public List<UnitWithProgress> getUnitsWithProgress(int subjectId) {
        return getDatabase().getUnitTable().listWithProgress(getDataManager().getCurrentUser().getUserId(), subjectId);
    }
}
