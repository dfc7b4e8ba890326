/*
 * Request body pairing package and source identifiers with a list of VivoActiveDataDetail event
 * records.
 */
package com.weltario.kalinba.http.req;

import java.util.List;

public class VivoActiveDataRequest {
    public String pkgName;
    public String srcId;
    public String srcType;
    public String pageUrl;
    public List<VivoActiveDataDetail> dataList;
}
