/*
 * Callback contract with two hooks: one is handed an AppRubbishInfo and the other a
 * RubbishGroupData to fill.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.AppRubbishInfo;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;

public interface RubbishBuilder {
    void fillAppRubbishInfo(AppRubbishInfo appRubbishInfo);

    void fillRubbishGroupData(RubbishGroupData rubbishGroupData);
}
