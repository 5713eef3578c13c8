/*
 * Abstract holder for the data a payment needs: the payer's forename and surname, payment method,
 * use case, offer cuid, coupon code, provider, and whether contract fulfilment was agreed.
 * Subclasses pass all of it through the single constructor. Each field can then be changed through
 * its setter.
 */
package de.sybelor.app.data;

import de.sybelor.app.data.enums.Provider;

public abstract class AbstractPaymentData {

    private String forename;
    private String surname;
    private String usecase;
    private String paymentMethod;
    /**
     * The coupon code is not checked here, so null or empty values pass through as given.
     */
    private String couponCode;
    private String offerCuid;
    /**
     * Kept as the Provider enum rather than as a string, unlike the payment method, which is free
     * text.
     */
    private Provider paymentProvider;
    private boolean contractFulfillmentAgreement;

    /**
     * @param forename
     * @param surname
     * @param usecase
     * @param paymentMethod
     * @param offerCuid
     * @param couponCode
     * @param paymentProvider
     * @param contractFulfillmentAgreement
     */
    public AbstractPaymentData(String forename,
                               String surname,
                               String paymentMethod,
                               String usecase,
                               String offerCuid,
                               String couponCode,
                               Provider paymentProvider,
                               boolean contractFulfillmentAgreement) {
        // The payment method comes before the use case in the argument order, unlike the parameter
        // list in the comment above. Callers passing plain strings must keep this order, or the
        // two values swap without any error.
        super();
        this.forename = forename;
        this.surname = surname;
        this.paymentMethod = paymentMethod;
        this.usecase = usecase;
        this.offerCuid = offerCuid;
        this.couponCode = couponCode;
        this.paymentProvider = paymentProvider;
        // No argument is validated here; each value is stored exactly as passed, including null.
        this.contractFulfillmentAgreement = contractFulfillmentAgreement;
    }

    /**
     * @return the forename
     */
    public String getForename() {
        return forename;
    }


    /**
     * @param forename the forename to set
     */
    public void setForename(String forename) {
        this.forename = forename;
    }

    /**
     * @return the surname
     */
    public String getSurname() {
        return surname;
    }

    /**
     * @param surname the surname to set
     */
    public void setSurname(String surname) {
        this.surname = surname;
    }

    /**
     * @return the usecase
     */
    public String getUsecase() {
        return usecase;
    }

    /**
     * @param usecase the usecase to set
     */
    public void setUsecase(String usecase) {
        this.usecase = usecase;
    }

    /**
     * @return the paymentMethod
     */
    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * @param paymentMethod the paymentMethod to set
     */
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getOfferCuid() {
        return offerCuid;
    }

    public void setOfferCuid(String offerCuid) {
        this.offerCuid = offerCuid;
    }

    public Provider getPaymentProvider() {
        return paymentProvider;
    }

    public void setPaymentProvider(Provider paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    /**
     * Reports the agreement flag exactly as passed to the constructor or to the last setter call.
     */
    public boolean isContractFulfillmentAgreement() {
        return contractFulfillmentAgreement;
    }

    public void setContractFulfillmentAgreement(boolean contractFulfillmentAgreement) {
        this.contractFulfillmentAgreement = contractFulfillmentAgreement;
    }
}
