// Stand-in for the Moloco SDK publisher API (mediation adapter part): the mediators it is loaded through.
package com.moloco.sdk.adapter.mediation;

public enum MediationType { CUSTOM_ADMOB }
