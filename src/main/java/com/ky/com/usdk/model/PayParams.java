/*
 * Holds one game order that the game fills through setters. toPayJson maps each field to a
 * snake_case key for the order request. Being Serializable lets the whole object travel in an
 * Intent extra.
 */
package com.ky.com.usdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's order. Serializable because the pay broadcast carries it.
 */
public class PayParams implements Serializable {

    /**
     * An explicit value stops the stream id from being recomputed from the class shape, so a
     * member change does not by itself make older serialized orders unreadable.
     */
    private static final long serialVersionUID = 1L;

    // 游戏订单号
    private String cpOrderId;
    // 商品价格（元）
    private double price;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Optional; toPayJson drops vip_level while it stays null.
     */
    private String vipLevel;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Stored as given, with no rounding or range check, so a value like 0.99 goes out unchanged.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * The order fields sent with the order request. A null field drops its key.
     */
    public JSONObject toPayJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cp_order_id", cpOrderId);
            // price is a primitive double, so this key is always present, 0 when never set, unlike
            // the String keys. A NaN or infinite price makes put throw JSONException, which is
            // caught, so the keys after it are missing.
            jsonObject.put("price", price);
            jsonObject.put("product_id", productId);
            jsonObject.put("product_name", productName);
            jsonObject.put("role_id", roleId);
            jsonObject.put("role_name", roleName);
            jsonObject.put("server_id", serverId);
            jsonObject.put("server_name", serverName);
            jsonObject.put("vip_level", vipLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
