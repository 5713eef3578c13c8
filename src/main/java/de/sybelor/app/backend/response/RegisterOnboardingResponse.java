/*
 * Reply to an onboarding registration; it adds nothing to the base response fields.
 */
package de.sybelor.app.backend.response;

public class RegisterOnboardingResponse extends BaseResponse {

}
