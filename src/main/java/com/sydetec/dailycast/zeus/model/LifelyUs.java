/*
 * Holds the default texts and the icon address used when sharing the app. All of them are set as
 * field initializers, so a new instance is ready to use without further setup.
 */
package com.sydetec.dailycast.zeus.model;

public class LifelyUs extends IModel {
    public String fbTitle = "Lifely-Your Fashionable Lifestyle a Touch Away";
    public String messengerTitle = "Lifely - Your Fashionable Lifestyle a Touch Away";
    public String fbDescription = "Find Fashion, Food and Fitness for a Healthier Lifestyle.";
    public String messengerDescription = "It may be the best app for a trending and unique lifestyle in Android & iOS market. Lifely is here to inspire a new you by finding fashion, food and fitness for a healthier lifestyle. The latest trends in fashion, the best new tasty recipes, great ideas for your home, or inspiration for a better life is just a touch away with Lifely.";
    /**
     * Ends with a colon and a space, so the download link can be appended to it directly.
     */
    public String copyLink = "I’m using Lifely to follow the unique lifestyle. Lifely is your go to lifestyle app for everything from new work outs to tone up, new fashion styles to check out, new recipes to try, shopping deals to grab. Here is the link to download: ";

    /**
     * Follows the same pattern: the trailing colon and space let a link be appended right after
     * it.
     */
    public String defaultTitle = "I'm using Lifely to follow the unique lifestyle. Here is the link to get it: ";
    public String defaultDescription = "";

    public String iconUrl = "https://cdn.example/prod/android/lifely_share_messenger_new.png";
}
