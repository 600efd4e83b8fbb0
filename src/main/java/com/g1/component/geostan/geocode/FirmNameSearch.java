package com.g1.component.geostan.geocode;

/**
 * Firm Name search options.
 * 
 */
public enum FirmNameSearch {

    /**
     * Always tries to perform a match on the input's Firm Name field. 
     */
    Always(2),

    /**
     * Perform a firm name search if and only if both:  
     * <ul>
     * <li>Primary search attempt strategy 1 determines that 
     *     an address line/right-hand side was found (primary line parsing did not fail), and </li>
     * <li>Address Lookup / Primary Street Search failed (no match found).</li>
     * </ul>
     */
    OnAddressLineFail(1),

    /**
     * Never tries to match on the input's Firm Name.
     */
    Never(3);

    /**
     * Codes do not follow declaration order; the options helper passes this code directly as the
     * firm name search property, so reordering constants is harmless but changing a code is not.
     */
    private int code;

    private FirmNameSearch(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
    
    /**
     * Default Firm Name Search option: Never.
     * 
     * @return Default Firm Name Search
     */
    public static FirmNameSearch getDefault() {
        return Never;
    }    
}
