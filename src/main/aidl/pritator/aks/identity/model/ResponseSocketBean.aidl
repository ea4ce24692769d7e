package pritator.aks.identity.model; parcelable ResponseSocketBean;
