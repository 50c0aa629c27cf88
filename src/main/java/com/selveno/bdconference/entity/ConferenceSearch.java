package com.selveno.bdconference.entity;

import com.selveno.bdconnector.entity.CommonPageParam;

/**
 * Request body of the conference list (lnoa/api/meetings/list): paging only.
 */
public class ConferenceSearch extends CommonPageParam {
}
