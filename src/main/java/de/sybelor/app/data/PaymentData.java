/*
 * Mutable request data for starting a payment: a use case, a payment method string, the offer cuid
 * and a payment provider.
 */
package de.sybelor.app.data;

import de.sybelor.app.data.enums.Provider;
import de.sybelor.app.data.enums.Usecase;

public class PaymentData {
    private Usecase usecase;
    private String paymentMethod;
    private String offerCuid;
    private Provider paymentProvider;

    /**
     * Use case and provider are not parameters: the constructor fixes them to Usecase.PAYMENT and
     * a set Provider constant, and only the setters can change them afterwards.
     */
    public PaymentData(String paymentMethod, String offerCuid) {
        this.paymentMethod = paymentMethod;
        this.usecase = Usecase.PAYMENT;
        this.offerCuid = offerCuid;
        this.paymentProvider = Provider.ADYEN;
    }

    public Usecase getUsecase() {
        return usecase;
    }

    public void setUsecase(Usecase usecase) {
        this.usecase = usecase;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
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

}
