/*
 * Single-method callback type that takes a CaseInfo; implementers supply handler.
 */
package io.github.selvelio.ats.report;

public abstract class AddCaseListener {
	public abstract void handler(CaseInfo caseInfo);
}
