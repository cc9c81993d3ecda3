/*
 * Holds sixteen descriptive fields of a deliverable commodity, fifteen strings and one int mode,
 * with one getter and one setter per field. The accessors have no logic between them. Every
 * accessor first consults the shared static hook: if it is set and isNeedPatch returns true for
 * the method's constant, accessDispatch handles the call instead of the field. No field is
 * checked, parsed or derived, so values such as price and stock weight stay text. An unset field
 * reads as null, or 0 for the mode, and the accessors may be called in any order.
 */
package com.netease.plugincharts.model;

import com.netease.lede.patchbase.LedeIncementalChange;

public class NPMProductDeliveryInfo {

    /**
     * One hook serves every instance, so assigning it changes how all getters and setters behave
     * at once. While it is null, every method simply reads or writes its field.
     */
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * deliveryCommodityName
     */
    private String deliveryCommodityName;
    /**
     * stockWeight
     */
    private String stockWeight;

    /**
     * commodityCategory
     */
    private String commodityCategory;
    /**
     * deliveryMode
     */
    private int deliveryMode;
    /**
     * deliveryCommodityFactor
     */
    private String deliveryCommodityFactor;
    /**
     * commodityUnit
     */
    private String commodityUnit;
    /**
     * qualityStantdard
     */
    private String qualityStantdard;
    /**
     * brandName
     */
    private String brandName;
    /**
     * deliveryAddress
     */
    private String deliveryAddress;
    /**
     * deliveryCommodityId
     */
    private String deliveryCommodityId;
    /**
     * deliveryPrice
     */
    private String deliveryPrice;

    /**
     * Kept as the text it was given; nothing in this class checks or loads it.
     */
    private String picUrl;
    /**
     * industryMemberName
     */
    private String industryMemberName;

    /**
     * Stored as an unparsed string, so no numeric or format rule is enforced on the id.
     */
    private String industryMemberId;

    /**
     * Raw text; this class never parses it into a time value.
     */
    private String deliveryTime;

    /**
     * Also raw text, and this class never compares it with deliveryTime.
     */
    private String deliveryDeadline;

    /**
     * When the hook takes the call, its result is cast to String, so a non-String answer throws
     * ClassCastException. Otherwise the stored reference comes back, and it is null until the
     * setter runs. The other String getters follow the same rule.
     */
    public String getBrandName() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 634434685, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 634434685, new Object[0]);
        } else {
            return this.brandName;
        }
    }

    public String getCommodityCategory() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 746572676, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 746572676, new Object[0]);
        } else {
            return this.commodityCategory;
        }
    }

    public String getCommodityUnit() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 644197182, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 644197182, new Object[0]);
        } else {
            return this.commodityUnit;
        }
    }

    public String getDeliveryAddress() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -413409777, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -413409777, new Object[0]);
        } else {
            return this.deliveryAddress;
        }
    }

    public String getDeliveryCommodityFactor() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1068987865, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -1068987865, new Object[0]);
        } else {
            return this.deliveryCommodityFactor;
        }
    }

    /**
     * Returns the id text exactly as stored, with no normalising of case or whitespace.
     */
    public String getDeliveryCommodityId() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -512482213, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -512482213, new Object[0]);
        } else {
            return this.deliveryCommodityId;
        }
    }

    /**
     * Returns null on a fresh instance, since no constructor sets any field.
     */
    public String getDeliveryCommodityName() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1171917227, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1171917227, new Object[0]);
        } else {
            return this.deliveryCommodityName;
        }
    }

    /**
     * Returns the stored text unchanged; any ordering against deliveryTime is not checked here.
     */
    public String getDeliveryDeadline() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1790410153, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -1790410153, new Object[0]);
        } else {
            return this.deliveryDeadline;
        }
    }

    /**
     * The only int accessor: a hook answer is read as a Number and narrowed with intValue. Without
     * a setter call, the value is 0.
     */
    public int getDeliveryMode() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1538517031, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1538517031, new Object[0])).intValue();
        } else {
            return this.deliveryMode;
        }
    }

    /**
     * The price is kept as a string, so arithmetic on it needs a parse outside this class.
     */
    public String getDeliveryPrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2082538918, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -2082538918, new Object[0]);
        } else {
            return this.deliveryPrice;
        }
    }

    /**
     * Returns the stored text; no time zone or format is applied.
     */
    public String getDeliveryTime() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -579067902, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -579067902, new Object[0]);
        } else {
            return this.deliveryTime;
        }
    }

    public String getIndustryMemberId() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1421906384, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 1421906384, new Object[0]);
        } else {
            return this.industryMemberId;
        }
    }

    public String getIndustryMemberName() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 398519776, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, 398519776, new Object[0]);
        } else {
            return this.industryMemberName;
        }
    }

    /**
     * Returns the stored link text as given; nothing here checks that it is well formed.
     */
    public String getPicUrl() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1456717986, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -1456717986, new Object[0]);
        } else {
            return this.picUrl;
        }
    }

    public String getQualityStantdard() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -678979347, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -678979347, new Object[0]);
        } else {
            return this.qualityStantdard;
        }
    }

    /**
     * Like the price, the weight is text, so an empty or non-numeric value passes through
     * unchanged.
     */
    public String getStockWeight() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1283156479, new Object[0])) {
            return (String) $ledeIncementalChange.accessDispatch(this, -1283156479, new Object[0]);
        } else {
            return this.stockWeight;
        }
    }

    /**
     * When the hook takes the call, this method does not write the field itself. The other setters
     * share this rule, each passing its value in a new one-element array.
     */
    public void setBrandName(String brandName) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 377722625, new Object[]{brandName})) {
            $ledeIncementalChange.accessDispatch(this, 377722625, new Object[]{brandName});
        } else {
            this.brandName = brandName;
        }
    }

    public void setCommodityCategory(String commodityCategory) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1626909914, new Object[]{commodityCategory})) {
            $ledeIncementalChange.accessDispatch(this, 1626909914, new Object[]{commodityCategory});
        } else {
            this.commodityCategory = commodityCategory;
        }
    }

    /**
     * Strings are immutable, so keeping the caller's reference needs no copy; null and empty
     * values are stored as given.
     */
    public void setCommodityUnit(String commodityUnit) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -621830560, new Object[]{commodityUnit})) {
            $ledeIncementalChange.accessDispatch(this, -621830560, new Object[]{commodityUnit});
        } else {
            this.commodityUnit = commodityUnit;
        }
    }

    public void setDeliveryAddress(String deliveryAddress) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1102595921, new Object[]{deliveryAddress})) {
            $ledeIncementalChange.accessDispatch(this, -1102595921, new Object[]{deliveryAddress});
        } else {
            this.deliveryAddress = deliveryAddress;
        }
    }

    /**
     * Stored as text with no numeric check, even though other code may read it as a factor.
     */
    public void setDeliveryCommodityFactor(String deliveryCommodityFactor) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1559700585, new Object[]{deliveryCommodityFactor})) {
            $ledeIncementalChange.accessDispatch(this, -1559700585, new Object[]{deliveryCommodityFactor});
        } else {
            this.deliveryCommodityFactor = deliveryCommodityFactor;
        }
    }

    public void setDeliveryCommodityId(String deliveryCommodityId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 350609891, new Object[]{deliveryCommodityId})) {
            $ledeIncementalChange.accessDispatch(this, 350609891, new Object[]{deliveryCommodityId});
        } else {
            this.deliveryCommodityId = deliveryCommodityId;
        }
    }

    public void setDeliveryCommodityName(String deliveryCommodityName) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -876455533, new Object[]{deliveryCommodityName})) {
            $ledeIncementalChange.accessDispatch(this, -876455533, new Object[]{deliveryCommodityName});
        } else {
            this.deliveryCommodityName = deliveryCommodityName;
        }
    }

    /**
     * No check that the deadline follows the delivery time; each is written on its own.
     */
    public void setDeliveryDeadline(String deliveryDeadline) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1342854911, new Object[]{deliveryDeadline})) {
            $ledeIncementalChange.accessDispatch(this, 1342854911, new Object[]{deliveryDeadline});
        } else {
            this.deliveryDeadline = deliveryDeadline;
        }
    }

    /**
     * The int is boxed into a new Integer for the hook's argument array, and any value, including
     * a negative one, is stored unchecked.
     */
    public void setDeliveryMode(int deliveryMode) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -161505853, new Object[]{new Integer(deliveryMode)})) {
            $ledeIncementalChange.accessDispatch(this, -161505853, new Object[]{new Integer(deliveryMode)});
        } else {
            this.deliveryMode = deliveryMode;
        }
    }

    /**
     * Stored exactly as given, with no trimming, rounding or validation.
     */
    public void setDeliveryPrice(String deliveryPrice) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 748696260, new Object[]{deliveryPrice})) {
            $ledeIncementalChange.accessDispatch(this, 748696260, new Object[]{deliveryPrice});
        } else {
            this.deliveryPrice = deliveryPrice;
        }
    }

    public void setDeliveryTime(String deliveryTime) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1655067828, new Object[]{deliveryTime})) {
            $ledeIncementalChange.accessDispatch(this, 1655067828, new Object[]{deliveryTime});
        } else {
            this.deliveryTime = deliveryTime;
        }
    }

    public void setIndustryMemberId(String industryMemberId) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2140419750, new Object[]{industryMemberId})) {
            $ledeIncementalChange.accessDispatch(this, 2140419750, new Object[]{industryMemberId});
        } else {
            this.industryMemberId = industryMemberId;
        }
    }

    /**
     * The name and the id are set independently, so nothing keeps them consistent with each other.
     */
    public void setIndustryMemberName(String industryMemberName) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1143900566, new Object[]{industryMemberName})) {
            $ledeIncementalChange.accessDispatch(this, 1143900566, new Object[]{industryMemberName});
        } else {
            this.industryMemberName = industryMemberName;
        }
    }

    /**
     * Replaces the stored link text; passing null clears it.
     */
    public void setPicUrl(String picUrl) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 470129112, new Object[]{picUrl})) {
            $ledeIncementalChange.accessDispatch(this, 470129112, new Object[]{picUrl});
        } else {
            this.picUrl = picUrl;
        }
    }

    public void setQualityStantdard(String qualityStantdard) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1437471529, new Object[]{qualityStantdard})) {
            $ledeIncementalChange.accessDispatch(this, 1437471529, new Object[]{qualityStantdard});
        } else {
            this.qualityStantdard = qualityStantdard;
        }
    }

    /**
     * Stored exactly as given; getStockWeight returns this same reference.
     */
    public void setStockWeight(String stockWeight) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -725264131, new Object[]{stockWeight})) {
            $ledeIncementalChange.accessDispatch(this, -725264131, new Object[]{stockWeight});
        } else {
            this.stockWeight = stockWeight;
        }
    }
}
