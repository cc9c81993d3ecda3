/*
 * Derives trading-session details from trade-time strings: the opening hour, the end times of the
 * first and second sessions, the minute before a given HH:mm time, and whether a goods ID is one
 * of a fixed list of codes. getMinutesLength asks the trade partner service for the day's minute
 * count, choosing a season argument from the goods' trade time and the last minute item.
 */
package com.netease.plugincharts.utils;

import com.netease.ntespm.publicservice.Goods;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugincharts.model.NPMMinTimeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TradeTimeUtils {

    private final static List<String> productCodes = new ArrayList<String>(){{
        this.add("LSC1t");
        this.add("LSSM1t");
    }};

    private final static List<String> exchangeCodes = new ArrayList<String>(){{
        this.add("LSC1t");
        this.add("LSSM1t");
        this.add("sh");
        this.add("sz");
    }};

    /**
     * Compares the hour of lastItem with the first two characters of the goods' trade time before
     * the '-': with "09:00-15:00" and hour "09" the season is "summer", and any other hour gives
     * "winter". When lastItem, the goods, its trade time or the hour is null, the service is asked
     * with a null season instead.
     */
    public static int getMinutesLength(NPMMinTimeItem lastItem, String goodsType, String goodsId){
        if(null != lastItem){
            Goods goods = PluginServiceRepo.getNPMTradePartnerService().getGoodsById(goodsType,goodsId);

            if(null != goods && null != goods.getTradeTime()){
                String[] split = goods.getTradeTime().split("-");
                String startTime = null;
                String endTime = null;
                String season = null;

                // With no '-' startTime stays null, so a non-null hour always yields "winter".
                if(split.length >= 2){
                    startTime = split[0].substring(0, 2);
                    endTime = split[1].substring(0, 2);
                }

                String hour = lastItem.getHour();
                if(null != hour){
                    if(hour.equals(startTime)){
                        season = "summer";
                    } else {
                        season = "winter";
                    }

                    return (int) PluginServiceRepo.getNPMTradePartnerService().minutesLenthWithForPartner(goodsType,goodsId,season);
                }
            }
        }

        return (int) PluginServiceRepo.getNPMTradePartnerService().minutesLenthWithForPartner(goodsType,goodsId,null);
    }

    //获取第一段的前两个字符
    public static String getOpeningHour(String tradeTime){
        // For "09:00-11:30;13:30-15:00" this returns "09"; the next two methods return "11:30" and
        // "15:00", the second giving null when there is no ';'.
        String[] split = tradeTime.split(";");

        if(split.length >= 0){
            return split[0].substring(0,2);
        }

        return null;
    }

    public static String getFirstSegmentTail(String tradeTime){
        String[] split = tradeTime.split(";");

        if(split.length >= 0){
            return split[0].substring(split[0].length() - 5);
        }

        return null;
    }

    public static String getSecondSegmentTail(String tradeTime){
        String[] split = tradeTime.split(";");

        if(split.length >= 2){
            return split[1].substring(split[1].length() - 5);
        }

        return null;
    }

    public static String previousMinute(String currentMinute){
        if(null != currentMinute && currentMinute.split(":").length >= 2){

            // Borrows from the hour and pads to two digits: "10:00" becomes "09:59", "10:05"
            // becomes "10:04". A non-numeric time throws NumberFormatException.
            int minutes = (Integer.valueOf(currentMinute.split(":")[0]) * 60 + Integer.valueOf(currentMinute.split(":")[1]) + 1439) % 1440;
            return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
        }

        return null;
    }

    /**
     * Same result as previousMinute.
     */
    public static String previousMinuteLabel(String currentMinute){
        return previousMinute(currentMinute);
    }

    public static boolean isExchangeCode(String goodsId){
        if(exchangeCodes.contains(goodsId)){
            return true;
        }

        return false;
    }
}
