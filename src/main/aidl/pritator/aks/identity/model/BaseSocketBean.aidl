package pritator.aks.identity.model; parcelable BaseSocketBean;
