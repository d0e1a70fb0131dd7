/*
 * Jackson type token for ArrayList<WarningInfo>, used by ProductManager to read stored warning
 * histories with their element type.
 */
package com.obdedex.z5.app.portfolio;

import com.obdedex.z5.app.model.WarningInfo;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

class ProductTypeReference extends TypeReference<ArrayList<WarningInfo>>
{
    final ProductManager manager;
    
    ProductTypeReference(final ProductManager manager) {
        this.manager = manager;
    }
}
