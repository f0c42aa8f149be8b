package io.github.selvelio.ats.report;

/**
 * One test case, handed to an AddCaseListener.
 */
public class CaseInfo {
}
