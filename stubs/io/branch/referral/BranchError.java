package io.branch.referral;

/** Stand-in for the Branch SDK's error type: the session stand-in (Branch) never fails. */
public class BranchError {
}
