package com.evdelor;

import java.beans.DefaultPersistenceDelegate;
import java.io.Serializable;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import unnamed.BeanCodec;
import unnamed.LongStringDecoder;

/**
 * A record for information represented by a X.509
 * Certificate.
 * The following properties are defined:
 * <ul>
 * <li>A {@code X500Principal} named <em>subject</em>.</li>
 * <li>A {@code X500Principal} named <em>issuer</em>.</li>
 * <li>A {@code String} named <em>serial</em>.</li>
 * <li>A {@code Date} named <em>validFrom</em>.</li>
 * <li>A {@code Date} named <em>validUntil</em>.</li>
 * <li>A {@code Date} named <em>issued</em>.</li>
 * <li>A {@code String} named <em>sigAlgorithm</em>.</li>
 * <li>An {@code int} named <em>version</em>.</li>
 * <li>A {@code String} named <em>label</em>, with an alternative
 * description.</li>
 * <li>An {@code Object} named <em>attachment</em>, used to hold related
 * information.</li>
 * </ul>
 */
@SuppressWarnings("serial")
public class CertificateRecord implements Serializable, Cloneable {

    static {
        // This registers the principal type with BeanCodec so that it is encoded by the named
        // constructor property. It runs once, when the class loads, and is needed before any
        // record holding a principal is encoded.
        BeanCodec.registerPersistenceDelegate(X500Principal.class, new DefaultPersistenceDelegate(new String[] {
            new LongStringDecoder(new long[] {-4700733861257344701L, -3599041463497166568L}).toString()
        }));
    }

    /**
     * Clones this object.
     * 
     * @return the cloned object.
     */
    @Override
    protected Object clone() {
        // The copy starts as a shallow field copy. Principals and strings are shared, and the
        // attachment is shared as the same reference.
        try {
            final CertificateRecord dolly = (CertificateRecord) super.clone();
            // Date is mutable, so each date is copied. Otherwise a change to one record's date
            // through its getter would show up in the clone. A date that is null stays
            // null in the copy.
            dolly.validFrom = this.validFrom != null ? (Date) this.validFrom.clone() : null;
            dolly.validUntil = this.validUntil != null ? (Date) this.validUntil.clone() : null;
            dolly.issued = this.issued != null ? (Date) this.issued.clone() : null;
            return dolly;
        } catch (final CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
    }

    /**
     * The certificate's subject.
     * 
     * @see #getSubject()
     * @see #setSubject(X500Principal)
     */
    private X500Principal subject;


    /**
     * Certificate issuer.
     * 
     * @see #getIssuer()
     * @see #setIssuer(X500Principal)
     */
    private X500Principal issuer;


    /**
     * String representation for the serial number.
     * 
     * @see #getSerial()
     * @see #setSerial(String)
     */
    private String serial;


    /**
     * The time from which this certificate is valid.
     * 
     * @see #getValidFrom()
     * @see #setValidFrom(Date)
     */
    private Date validFrom;


    /**
     * The time until which this certificate is valid.
     * 
     * @see #getValidUntil()
     * @see #setValidUntil(Date)
     */
    private Date validUntil;

    /**
     * The time at which this certificate was issued.
     * 
     * @see #getIssued()
     * @see #setIssued(Date)
     */
    private Date issued;

    /**
     * The issuer's signature algorithm.
     * 
     * @see #getSigAlgorithm()
     * @see #setSigAlgorithm(String)
     */
    private String sigAlgorithm;


    /**
     * The version of the record.
     * 
     * @see #getVersion()
     * @see #setVersion(int)
     */
    private int version = 1;


    /**
     * Alternative label for the certificate.
     * 
     * @see #getLabel()
     * @see #setLabel(String)
     */
    private String label;

    /**
     * Attachment for related information.
     */
    private Object attachment;


    /**
     * Queries subject.
     * 
     * @return the subject.
     */
    public X500Principal getSubject() {
        return subject;
    }

    /**
     * Sets subject.
     * 
     * @param subject the new subject.
     * @synchronized
     */
    public synchronized void setSubject(final X500Principal subject) {
        // The field is simply replaced. No check and no copy is made, and null is accepted.
        final X500Principal oldSubject = this.subject;
        this.subject = subject;
        final String propertyName =
                new LongStringDecoder(new long[] {-5155287428019949721L, -8167218730861992576L}).toString();
    }


    /**
     * Queries issuer.
     * 
     * @return the issuer.
     */
    public X500Principal getIssuer() {
        return issuer;
    }


    /**
     * Sets issuer.
     * 
     * @param issuer the new issuer.
     * @synchronized
     */
    public synchronized void setIssuer(final X500Principal issuer) {
        final X500Principal oldIssuer = this.issuer;
        this.issuer = issuer;
        final String propertyName =
                new LongStringDecoder(new long[] {9014587075032028796L, -783526579468202002L}).toString();
    }


    /**
     * Queries serial number.
     * 
     * @return the serial number.
     */
    public String getSerial() {
        return serial;
    }


    /**
     * Sets serial number.
     * 
     * @param serial the new serial number.
     * @synchronized
     */
    public synchronized void setSerial(final String serial) {
        final String oldSerial = this.serial;
        this.serial = serial;
        final String propertyName =
                new LongStringDecoder(new long[] {4298774387771735616L, -6684495719253038029L}).toString();
    }


    /**
     * Queries date of validity, beginning.
     * 
     * @return the date from which the certificate is valid.
     */
    public Date getValidFrom() {
        return validFrom;
    }


    /**
     * Updates date of validity, beginning.
     * 
     * @param validFrom the new date.
     */
    public void setValidFrom(final Date validFrom) {
        // The caller's Date is stored as given, so a later change to that Date object also changes
        // this record.
        final Date oldValidFrom = this.validFrom;
        this.validFrom = validFrom;
        final String propertyName =
                new LongStringDecoder(new long[] {-8884337262354882984L, 552291197210574775L}).toString();
    }


    /**
     * Queries date of validity, ending.
     * 
     * @return the date until which the certificate is valid.
     */
    public Date getValidUntil() {
        return validUntil;
    }


    /**
     * Updates date of validity, ending.
     * 
     * @param validUntil the new date.
     */
    public void setValidUntil(final Date validUntil) {
        // The caller's Date is stored as given, without a copy.
        final Date oldValidUntil = this.validUntil;
        this.validUntil = validUntil;
        final String propertyName =
                new LongStringDecoder(new long[] {207359535227015271L, 9086658505492675295L}).toString();
    }

    /**
     * Queries date of issue.
     * 
     * @return the date at which the certificate was issued.
     */
    public Date getIssued() {
        return issued;
    }


    /**
     * Updates date of issue.
     * 
     * @param issued the new date.
     */
    public void setIssued(final Date issued) {
        // The caller's Date is stored as given, without a copy.
        final Date oldIssued = this.issued;
        this.issued = issued;
        final String propertyName =
                new LongStringDecoder(new long[] {2100875718095920356L, -4682454927897515446L}).toString();
    }

    /**
     * Queries signature algorithm used by issuer.
     * 
     * @return the signature algorithm.
     */
    public String getSigAlgorithm() {
        return sigAlgorithm;
    }


    /**
     * Updates signature algorithm to the one used by issuer.
     * 
     * @param sigAlgorithm the new signature algorithm to use.
     */
    public void setSigAlgorithm(final String sigAlgorithm) {
        final String oldSigAlgorithm = this.sigAlgorithm;
        this.sigAlgorithm = sigAlgorithm;
        final String propertyName =
                new LongStringDecoder(new long[] {1358101133679095211L, 2532396751665537152L}).toString();
    }

    /**
     * Queries version.
     * 
     * @return the internally recorded version for the certificate.
     */
    public int getVersion() {
        return version;
    }

    /**
     * Updates version to the desired one.
     * 
     * @param version the new version to use.
     */
    public void setVersion(final int version) {
        final int oldVersion = this.version;
        this.version = version;
        final String propertyName =
                new LongStringDecoder(new long[] {-6905473850048914288L, -6238039254038923780L}).toString();
    }


    /**
     * Returns an alternative label for the certificate.
     * 
     * @return the alternative label.
     */
    public String getLabel() {
        return label;
    }


    /**
     * Sets an alternative label for the certificate.
     * 
     * @param label the certificate label.
     */
    public void setLabel(final String label) {
        final String oldLabel = this.label;
        this.label = label;
        final String propertyName =
                new LongStringDecoder(new long[] {-2245383342221575607L, 4766381447715975455L}).toString();
    }

    /**
     * @return the attachment for related information.
     */
    public Object getAttachment() {
        return attachment;
    }

    /**
     * Updates the attachment for related information.
     * 
     * @param attachment the new information.
     */
    public void setAttachment(final Object attachment) {
        // The attachment takes no part in equals or hashCode, so changing it never changes
        // equality.
        final Object oldAttachment = this.attachment;
        this.attachment = attachment;
        final String propertyName =
                new LongStringDecoder(new long[] {-625362529619158533L, -3358975139599130002L}).toString();
    }


    /**
     * Computes hash code for the object.
     * 
     * @return hash code.
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The field hashes are added together, and int overflow simply wraps. It uses the same
        // nine properties as equals, with no attachment, so equal records get equal hashes. Null
        // fields count as 0.
        return getVersion() + CertificateRecord.hashOrZero(getSigAlgorithm())
                + CertificateRecord.hashOrZero(getSubject()) + CertificateRecord.hashOrZero(getLabel())
                + CertificateRecord.hashOrZero(getValidFrom()) + CertificateRecord.hashOrZero(getIssuer())
                + CertificateRecord.hashOrZero(getIssued()) + CertificateRecord.hashOrZero(getValidUntil())
                + CertificateRecord.hashOrZero(getSerial());
    }


    /**
     * Returns the hash code for an object, or 0 if object is {@code null}.
     * 
     * @param obj the object to test.
     * @return numerical hash code or 0.
     */
    private static final int hashOrZero(final Object obj) {
        // This is the null-tolerant helper used by hashCode. For example, a record where every
        // field is null and version is 1 hashes to 1.
        return obj != null ? obj.hashCode() : 0;
    }


    /**
     * Compares for equality with another object.
     * 
     * @param obj the other object to compare with.
     * @return {@code true} if the two objects are equal.
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        // This instanceof test also rejects null. A subclass instance can compare equal to a base
        // instance when all the fields match.
        if (!(obj instanceof CertificateRecord)) {
            return false;
        }
        final CertificateRecord other = (CertificateRecord) obj;
        // The version is checked first because it is a cheap int comparison, before any object
        // comparisons.
        if (other.getVersion() != this.getVersion()) {
            return false;
        }
        if (!CertificateRecord.equalsNullSafe(other.getSigAlgorithm(), this.getSigAlgorithm())) {
            return false;
        }
        if (!CertificateRecord.equalsNullSafe(other.getSubject(), this.getSubject())) {
            return false;
        }
        if (!CertificateRecord.equalsNullSafe(other.getLabel(), this.getLabel())) {
            return false;
        }
        if (!CertificateRecord.equalsNullSafe(other.getValidFrom(), this.getValidFrom())) {
            return false;
        }
        if (!CertificateRecord.equalsNullSafe(other.getIssuer(), this.getIssuer())) {
            return false;
        }
        if (!CertificateRecord.equalsNullSafe(other.getIssued(), this.getIssued())) {
            return false;
        }
        if (!CertificateRecord.equalsNullSafe(other.getValidUntil(), this.getValidUntil())) {
            return false;
        }
        if (!CertificateRecord.equalsNullSafe(other.getSerial(), this.getSerial())) {
            return false;
        }
        return true;
    }


    /**
     * @return {@code true} if both objects are {@code null} or they are equal
     * according to their {@code equals} method.
     * @see Object#equals(Object)
     */
    private static final boolean equalsNullSafe(final Object o1, final Object o2) {
        // A null is equal only to another null. Otherwise the first argument's equals decides.
        return o1 != null ? o1.equals(o2) : o2 == null;
    }
}
