/*
 * Holds a purchase token string that can only be set through its Builder, which refuses to build
 * without a token.
 */
package com.obsatro.online.sdk.common.internal;

public final class PurchaseToken  {
   
   private String token;
   
   private PurchaseToken() {
   }
   
   /**
    * Each build call makes a new PurchaseToken, so one builder can produce several tokens.
    */
   public static final class Builder {
      
      private String token;
      
      private Builder() {
      }
      
      public Builder setToken(String token) {
         this.token = token;
         return this;
      }
      
      public PurchaseToken build() {
         // Throws IllegalArgumentException when setToken was never called or was given null.
         if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
         }
         
         PurchaseToken purchaseToken = new PurchaseToken();
         purchaseToken.token = token;
         return purchaseToken;
      }
   }
   
   public static Builder newBuilder() {
      return new Builder();
   }

   public String getToken() {
      return token;
   }
}
