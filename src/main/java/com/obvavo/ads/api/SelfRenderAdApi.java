/*
 * Self-render adapter contract; the caller reads the loaded ad's data through a holder that may be
 * empty.
 */
package com.obvavo.ads.api;

import com.obvavo.ads.SelfRenderBase;
import com.obvavo.core.tool.ObjEmptySafety;

public interface SelfRenderAdApi extends AdApi<SelfRenderBase.SelfRenderAdConfBuilder> {
    ObjEmptySafety<SelfRenderBase.SelfRenderData> getSelfRenderData();
}
