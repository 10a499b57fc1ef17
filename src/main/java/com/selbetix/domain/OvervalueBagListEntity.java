/*
 * Response whose obj is a list of OvervalueBagVoEntity records.
 */
package com.selbetix.domain;

import java.util.List;

public class OvervalueBagListEntity extends BaseBean {
    public List<OvervalueBagVoEntity> obj;
}
