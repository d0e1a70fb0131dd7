/*
 * Declares one accessor that returns bars as a raw, untyped List.
 */
package com.obdedex.app.chart;

import java.util.List;

public interface BarSource {
    public List getBars();
}
