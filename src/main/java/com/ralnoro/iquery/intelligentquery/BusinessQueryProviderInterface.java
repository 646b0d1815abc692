package com.ralnoro.iquery.intelligentquery;

import com.ralnoro.iquery.metadata.business.BusinessQuery;

/**
 * A model that supplies a business query and runs it again. The caller implements it.
 */
public interface BusinessQueryProviderInterface {

	public BusinessQuery getBusinessQuery();

	public void executeQuery(BusinessQuery businessQuery);
}
