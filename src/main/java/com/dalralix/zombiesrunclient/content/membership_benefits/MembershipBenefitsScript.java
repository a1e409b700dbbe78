/*
 * Raw script with one benefits script for each of the free, legacy and pro levels, matching the
 * three levels MembershipBenefits holds.
 */
package com.dalralix.zombiesrunclient.content.membership_benefits;

import com.dalralix.zombiepress.client.documents.Script;

public class MembershipBenefitsScript extends Script
{
	public MembershipLevelBenefitsScript freeLevel;
	public MembershipLevelBenefitsScript legacyLevel;
	public MembershipLevelBenefitsScript proLevel;
}
